/*
 * Loads, confirms and joins locations for the viewer screen and reports each result to a
 * LocationViewerView. Each operation builds a use-case call, runs it on the RxJava io scheduler
 * and observes it on the Android main thread. The view is touched only while it is still attached.
 * Load and confirm render in the same order: showLocation, then setButtonState, then the
 * confirmation date if the location is confirmed. Loading also closes the screen when the location
 * is archived.
 */
package es.lorroto.android.zederapp.ui.locations.viewer;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.InstructionAction;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.domain.GetLocationUseCase;
import es.lorroto.android.zederapp.domain.LocationDetails;
import es.lorroto.android.zederapp.domain.RemoveStoredItemUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LocationViewerPresenter extends BasePresenterImpl<LocationViewerPresenter.LocationViewerView> {

    public LocationViewerPresenter(LocationViewerView view) {
        super(view);
    }

    public void init(){

    }

    /**
     * Called on every resume of the activity, with the id from its Intent.
     */
    public void loadLocation(String locationId){
        new GetLocationUseCase().fetchLocation(locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<LocationData>() {
                    @Override
                    public void onSuccess(LocationData location) {
                        // Progress is hidden before checking whether the view is still attached.
                        hideProgress();
                        if (isViewAttached()) {
                            // An archived location, one with a non-null archive date, is not
                            // shown; the screen closes instead.
                            if (location.getDateArchived() == null) {
                                getView().showLocation(location);

                                // Must follow showLocation, which sets the activity's
                                // showConfirmButton flag that this call reads.
                                getView().setButtonState(location.getConfirmState(), location.isCanConfirm());

                                if (location.isConfirmed()) {
                                    getView().showConfirmedDate(location.getDateConfirmed());
                                }
                            } else {
                                getView().closeScreen();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // Failures are passed to handleError together with the view's context.
                            handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    /**
     * Sends the confirmation and redraws the screen from the returned location, without the
     * archived check that loadLocation makes.
     */
    public void confirmLocation(String id){
        new LocationDetails().confirmLocation(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<LocationData>() {
                    @Override
                    public void onSuccess(LocationData location) {
                        hideProgress();
                        if (isViewAttached()) {
                            getView().showLocation(location);

                            getView().setButtonState(location.getConfirmState(), location.isCanConfirm());
                            if (location.isConfirmed()) {
                                getView().showConfirmedDate(location.getDateConfirmed());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged with Timber before the view is told.
                        timber.log.Timber.e(e);
                        if (isViewAttached()) {
                            handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    /**
     * Asks to join the given location; by this point the activity has already disabled the request
     * button and shown progress.
     */
    public void requestToBeAdded(String locationId) {
        new RemoveStoredItemUseCase().joinLocation(locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        hideProgress();
                        if (isViewAttached()) {
                            // Success only shows a snackbar; the screen is not reloaded, so the
                            // request button stays disabled.
                            getView().showSnackbar(getView().getContext().getString(R.string.LOCATION_REQUEST_ADD_SUCCESS_TEXT));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                        if (isViewAttached()) {
                            handleError(getView().getContext(), e);
                        }

                        // Re-enables the request button so the user can try again after a failure.
                        getView().enableRequestButton();
                    }
                });
    }
    /**
     * Callbacks the presenter drives, implemented by LocationViewerActivity.
     */
    public interface LocationViewerView extends MvpView {
        void setButtonState(InstructionAction buttonState, boolean enabled);
        void showLocation(LocationData locationData);
        void showConfirmedDate(Long date);
        void enableRequestButton();
        void closeScreen();
    }
}
