/*
 * Holds the editor's state and network calls for LocationEditorActivity. `location` is the working
 * copy that the view edits; `originalLocation` is the snapshot taken on load that the view
 * compares against to detect changes. Each server action (load, update, create, dismiss, confirm)
 * runs a Single on the io scheduler and delivers on the main thread, and errors go to handleError
 * while a view is attached. initLocations must run first, because every other method reads or
 * writes these two objects. A successful create or confirm=true save leads through
 * showInstructorConfirmation to confirmLocation and then to the list.
 */
package es.lorroto.android.zederapp.ui.locations.editor;

import util.log.Logger;

import ch.zeder.app.R;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.data.util.LocationWorkers;
import es.lorroto.android.zederapp.data.util.QrCodeParser;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.domain.Dismiss;
import es.lorroto.android.zederapp.domain.GetLocationUseCase;
import es.lorroto.android.zederapp.domain.LocationByKey;
import es.lorroto.android.zederapp.domain.LocationByName;
import es.lorroto.android.zederapp.domain.LocationDetails;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationEditorPresenter extends BasePresenterImpl<LocationEditorPresenter.EditorView> {

    LocationData location;
    /**
     * Stays empty for new and cloned locations, and only receives data when an existing location
     * is loaded for a plain edit.
     */
    LocationData originalLocation;

    public LocationEditorPresenter(EditorView view) {
        super(view);
    }

    public interface EditorView extends MvpView {

        void showLocation(LocationData location);

        void showWorkers(List<SimpleInstructionWorker> workers);

        void setDate(String formattedDate);

        void setOwner(String owner);

        void showInstructorConfirmation(String locationId);

        boolean isClone();

        void navigateToList();
    }


    public void initLocations() {
        // Fresh instances replace any earlier ones, so references the view obtained before through
        // getLocation no longer see later edits.
        originalLocation = new LocationData();
        location = new LocationData();
    }

    public void loadLocation(String locationId) {
        new GetLocationUseCase()
                .fetchLocation(locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onLocationLoaded((LocationData) o);
                    }

                    public void onLocationLoaded(LocationData location) {
                        hideProgress();
                        if (isViewAttached()) {
                            // A clone is reset from the loaded data and leaves the snapshot empty;
                            // it is later saved through createLocation, so no comparison is
                            // needed. A plain edit copies the data into the working copy and then
                            // into the snapshot, so both start out matching, and the view's equals
                            // checks only see later user edits.
                            if (getView().isClone()) {
                                LocationEditorPresenter.this.location.resetFrom(location);
                            } else {
                                LocationEditorPresenter.this.location.updateFrom(location);
                                originalLocation.updateFrom(LocationEditorPresenter.this.location);
                            }
                            getView().showLocation(LocationEditorPresenter.this.location);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            LocationEditorPresenter.this.handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    public void saveLocation(final boolean confirm) {
        // The whole working copy is sent as JSON, including any owner change, text and workers.
        new LocationByKey().updateLocation(new Gson().toJson(location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onLocationSaved((SingleLocationResponse) o);
                    }

                    public void onLocationSaved(SingleLocationResponse response) {
                        hideProgress();
                        // true asks for instructor confirmation using the id from the response;
                        // false returns straight to the list.
                        if (confirm) {
                            getView().showInstructorConfirmation(response.getData().getId());
                        } else {
                            getView().navigateToList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            LocationEditorPresenter.this.handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    public void createLocation() {
        new LocationByName().createLocation(new Gson().toJson(location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onLocationCreated((SingleLocationResponse) o);
                    }

                    public void onLocationCreated(SingleLocationResponse response) {
                        hideProgress();
                        getView().showInstructorConfirmation(response.getData().getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            LocationEditorPresenter.this.handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    public void archiveLocation() {
        // Navigates to the list on any success value, whatever the returned Boolean.
        new Dismiss().dismiss(location.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onArchived((Boolean) o);
                    }

                    public void onArchived(Boolean success) {
                        getView().navigateToList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            LocationEditorPresenter.this.handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    public void initNewLocation() {
        // Milliseconds are divided down to whole seconds by long division; for example, 12,345 ms
        // becomes 12. The same value is used for both the creation date and the display date.
        Long now = new Date().getTime() / 1000;
        location.setDateCreated(now);
        location.setDisplayDate(now);
        // The display date is formatted as a date-only string; the "" and null arguments are
        // passed through as they are.
        String formatted = new FormattedDate(location.getDisplayDate(), "", DateType.DATE, null).toString();
        getView().setDate(formatted);
    }

    public void showDate(String display) {
        getView().setDate(display);
    }

    public void loadOwner() {
        // No schedulers are set here, so the callbacks run on whatever thread getUser emits on.
        // onError does nothing, so a failed lookup leaves the owner unchanged.
        new GetUserUseCase().getUser().subscribe(new io.reactivex.observers.DisposableSingleObserver() {
            @Override
            public void onSuccess(Object o) {
                onUserLoaded((UserResponse) o);
            }

            public void onUserLoaded(UserResponse userResponse) {
                location.setOwner(new SimpleUserEntity(userResponse.getData()));
                getView().setOwner(location.getOwner().getFullName());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void removeWorker(int index) {
        // The index must be within the list returned by getWorkers. That list is written back and
        // the whole location is redrawn.
        List<SimpleInstructionWorker> workers = location.getWorkers();
        workers.remove(index);
        location.setWorkers(workers);
        getView().showLocation(location);
    }

    public LocationData getLocation() {
        return location;
    }

    public LocationData getOriginalLocation() {
        return originalLocation;
    }

    /**
     * Unwraps each worker to its user for the selection screen; a null worker list gives an empty
     * list.
     */
    public List<SimpleUserEntity> getWorkerUsers() {
        List<SimpleUserEntity> users = new ArrayList<>();
        if (location.getWorkers() != null) {
            for (SimpleInstructionWorker worker : location.getWorkers()) {
                users.add(worker.getWorker());
            }
        }
        return users;
    }

    /**
     * Returns zero or one element, used as the preselection in the owner picker.
     */
    public List<SimpleUserEntity> getOwnerUsers() {
        List<SimpleUserEntity> users = new ArrayList<>();
        if (location.getOwner() != null) {
            users.add(location.getOwner());
        }
        return users;
    }

    public void setWorkers(List<SimpleUserEntity> users) {
        // Replaces the whole worker list with the selection, wrapping each user. An empty
        // selection clears all workers.
        List<SimpleInstructionWorker> workers = new ArrayList<>();
        for (SimpleUserEntity worker : users) {
            workers.add(new SimpleInstructionWorker(worker));
        }
        location.setWorkers(workers);
        getView().showWorkers(workers);
    }

    public void onQrCodeScanned(String code) {
        SimpleUserEntity user = QrCodeParser.parseSimpleUser(code);
        // An unparseable code only shows the invalid-format snackbar. Otherwise the list is
        // redrawn only when addUserWorker reports that the location changed.
        if (user == null) {
            if (isViewAttached()) {
                getView().showSnackbar(getView().getContext().getString(R.string.QR_SCANNER_INVALID_FORMAT));
            }
        } else {
            if (LocationWorkers.addUserWorker(user, location)) {
                getView().showWorkers(location.getWorkers());
            }
        }
    }

    public void setCustomText(String customText) {
        location.setText(customText);
    }

    public void selectOwner(List<SimpleUserEntity> userList) {
        // Only the first selected user counts. An empty list throws IndexOutOfBoundsException,
        // which the activity's catch logs.
        SimpleUserEntity owner = userList.get(0);
        location.setOwner(owner);
        getView().setOwner(owner.getFullName());
    }

    public void confirmLocation(String locationId) {
        // The returned LocationData is not used; success only hides the progress indicator and
        // returns to the list.
        new LocationDetails().confirmLocation(locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onConfirmed((LocationData) o);
                    }

                    public void onConfirmed(LocationData location) {
                        hideProgress();
                        getView().navigateToList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(e);
                        if (isViewAttached()) {
                            LocationEditorPresenter.this.handleError(getView().getContext(), e);
                        }
                    }
                });
    }

}
