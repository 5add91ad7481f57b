package es.lorroto.android.zederapp.ui.locations;

import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.entity.user.UserRightsEntity;
import es.lorroto.android.zederapp.data.model.ApiCommand;
import es.lorroto.android.zederapp.domain.GetLocationByIdUseCase;
import es.lorroto.android.zederapp.domain.Locations;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.base.MvpView;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;

import io.reactivex.c.e;
import io.reactivex.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds locations to the selection list. Search uses "text", and filtering uses four location
 * keys.
 */
public class LocationsListPresenter extends SelectionListPresenter {

    public LocationsListPresenter(LocationsListView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
    }

    public LocationsListView getLocationsView() {
        return (LocationsListView) super.getView();
    }

    @Override
    public k<List<LocationData>> fetchLocations() {
        // Maps the response to its location list for the base list loading. Owner-specific lists
        // go through loadLocations.
        return new Locations()
            .loadEnvironment()
            .b(new e<LocationResponse, List<LocationData>>() {
                @Override
                public List<LocationData> a(LocationResponse locationResponse) {
                    return locationResponse.getData().getLocations();
                }
            });
    }

    @Override
    public String[] getSearchKeys() {
        return new String[]{"text"};
    }

    @Override
    public String[] getFilterKeys() {
        return new String[]{"text", "dateCreated", "displayText", "canEdit"};
    }

    /**
     * Fetches the locations for ownerId, stores them as selectable items and, if a view is still
     * attached, hands them to it.
     */
    public void loadLocations(Long ownerId) {
        new GetLocationByIdUseCase().getLocationById(ownerId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<LocationResponse>() {
            @Override
            public void onSuccess(LocationResponse locationResponse) {
                List<SelectableItem<LocationData>> locations = new ArrayList<>();
                for (LocationData locationData : locationResponse.getData().getLocations()) {
                    locations.add(new SelectableItem<>(locationData));
                }

                // Wrapping setItems in two toggleLoading calls returns the loading flag to its
                // prior state once the items are stored.
                toggleLoading();
                setItems(locations);
                toggleLoading();

                // The view may have detached while the request ran. The items are still kept in
                // the presenter.
                if (isViewAttached()) {
                    getLocationsView().showLocations(locations);
                }
            }

            @Override
            public void onError(Throwable e) {
                handleError(getLocationsView().getContext(), e);
            }
        });
    }

    public void checkCreatePermission() {
        // The result drives only the add button. Errors are ignored, so the button stays hidden.
        new GetUserUseCase()
            .loadEnvironment()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
                @Override
                public void onSuccess(UserResponse userResponse) {
                    if(userResponse.getData() != null) {
                        // contains relies on UserRightsEntity equality, so the rights list must
                        // hold an entity equal to one built from CreateLocation.
                        if(userResponse.getData().getRights().contains(new UserRightsEntity(ApiCommand.CreateLocation))) {
                            if(isViewAttached()) {
                                getLocationsView().showAddButton();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
    }

    @Override
    public MvpView getView() {
        return getLocationsView();
    }

    /**
     * Adds showAddButton, which is called only for users holding the CreateLocation right.
     */
    public interface LocationsListView extends SelectionListPresenter.SelectionListView<LocationData> {
        void showAddButton();
    }
}
