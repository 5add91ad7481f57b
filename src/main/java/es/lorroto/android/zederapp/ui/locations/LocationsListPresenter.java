/*
 * Supplies location data and the create permission to a LocationsListView. loadData maps the
 * general location request to a plain list. loadLocations fetches one owner's locations, wraps
 * each one in SelectableItem, stores them with setItems and then pushes them to the view.
 * checkCreatePermission reads the current user and asks the view to show the add button when the
 * user's rights include CreateLocation. Each result arrives on the main thread after an io-thread
 * request, and view calls are guarded by isViewAttached because the screen may be gone by then.
 */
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

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds locations to the selection list. Search uses "text", and sorting offers four location
 * keys.
 */
public class LocationsListPresenter extends SelectionListPresenter {

    public LocationsListPresenter(LocationsListView view) {
        super(view);
    }

    @Override
    public void configureFields() {
        super.configureFields();
    }

    public LocationsListView getLocationsView() {
        return (LocationsListView) super.getView();
    }

    @Override
    public Single<List<LocationData>> loadData() {
        return new Locations()
            .getLocations()
            .map(new Function<LocationResponse, List<LocationData>>() {
                @Override
                public List<LocationData> apply(LocationResponse locationResponse) {
                    // Unwraps the response into its location list; the other response fields are
                    // dropped.
                    return locationResponse.getData().getLocations();
                }
            });
    }

    @Override
    public String[] getSearchFields() {
        return new String[]{"text"};
    }

    @Override
    public String[] getSortableFields() {
        return new String[]{"text", "dateCreated", "displayText", "canEdit"};
    }

    public void loadLocations(Long ownerId) {
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, so showItems and handleError can touch views.
        new GetLocationByIdUseCase().getOwnerLocations(ownerId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<LocationResponse>() {
            @Override
            public void onSuccess(LocationResponse locationResponse) {
                List<SelectableItem<LocationData>> locations = new ArrayList<>();
                for (LocationData locationData : locationResponse.getData().getLocations()) {
                    locations.add(new SelectableItem<>(locationData));
                }

                // Stores the list in the base presenter even when no view is attached, before the
                // view is updated.
                setItems(locations);

                if (isViewAttached()) {
                    getLocationsView().showItems(locations);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    // Failures go to the shared handleError, which needs the view's context and so
                    // runs only while the view is attached.
                    handleError(getLocationsView().getContext(), e);
                }
            }
        });
    }

    public void checkCreatePermission() {
        new GetUserUseCase()
            .getUser()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
                @Override
                public void onSuccess(UserResponse userResponse) {
                    if(userResponse.getData() != null) {
                        // contains compares by equals, so this match depends on UserRightsEntity
                        // equality for a new instance built from ApiCommand.CreateLocation.
                        if(userResponse.getData().getUserRights().contains(new UserRightsEntity(ApiCommand.CreateLocation))) {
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
        // Returns the same view as getLocationsView, typed for the MVP base.
        return getLocationsView();
    }

    /**
     * Adds showAddButton to the selection list contract so checkCreatePermission can reveal
     * creation.
     */
    public interface LocationsListView extends SelectionListPresenter.SelectionListView<LocationData> {
        void showAddButton();
    }
}
