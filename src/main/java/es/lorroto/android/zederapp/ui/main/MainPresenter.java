/*
 * Drives MainActivity through MainView. Each public method runs one use case on the io scheduler
 * and handles its result on the main thread. handleLoginType is the entry once the start flow is
 * known: it loads quick navigation at once without a count, then loads either the user (first
 * login) or the start messages, and the start-message path loads navigation again with the unread
 * count. checkPendingIntent reports the login state so the view can route links; logout clears
 * preferences, then opens login and finishes the activity.
 */
package es.lorroto.android.zederapp.ui.main;

import android.view.View;

import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.data.entity.user.StartMessageEntity;
import es.lorroto.android.zederapp.data.entity.user.StartMessageResponse;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.domain.IsLoggedInUseCase;
import es.lorroto.android.zederapp.domain.Login;
import es.lorroto.android.zederapp.domain.NavigationMenu;
import es.lorroto.android.zederapp.domain.user.GetStartMessageUseCase;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.domain.user.ToggleEnvironmentUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;
import es.lorroto.navigation.NavigationViewItem;

import java.util.List;

public class MainPresenter extends BasePresenterImpl<MainPresenter.MainView> {

    public interface MainView extends MvpView {
        void showUser(UserResponse response);
        void showStartMessages(List<StartMessageEntity> items);
        void showNavigation(List<NavigationViewItem> items, Integer unreadCount);
        void handlePendingIntent(boolean loggedIn);
        void setTitleVisibility(int visibility);
    }

    public MainPresenter(MainView view) {
        super(view);
    }

    public void loadUser() {
        // Start messages from the user's data reach the view before the user itself; failures are
        // only logged.
        new GetUserUseCase()
                .getUser()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {

                    public void onError(Throwable e) {
                        timber.log.Timber.e(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object user) {
                        handleUser((UserResponse)user);
                    }

                    public void handleUser(UserResponse user) {
                        MainPresenter.this.getView().showStartMessages(user.getData().getStartMessages());
                        MainPresenter.this.getView().showUser(user);
                    }
                });
    }

    public void loadQuickNavigation(final StartupFlow type, final Integer unreadCount) {

        // The grid title shows only on first login and is set right away, before the menu request
        // finishes.
        getView().setTitleVisibility(type == StartupFlow.FIRSTLOGIN ? View.VISIBLE : View.GONE);

        new NavigationMenu()
                .getMenuItems(type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {

                    // A failed menu load is ignored, so any existing grid stays as it was.
                    public void onError(Throwable e) {}

                    @Override
                    public void onSuccess(Object items) {
                        handleMenuItems((List) items);
                    }

                    public void handleMenuItems(List<NavigationViewItem> menuItems) {
                        // Example: handleLoginType(HOME) first builds the grid with a null count;
                        // when start messages report 3 unread, this runs again and INBOX shows 3.
                        if (isViewAttached()) {
                            getView().showNavigation(menuItems, unreadCount);
                        }
                    }
                });
    }

    public void logout() {
        // The view opens login and finishes only after the preferences have been cleared; if
        // clearing fails, nothing happens.
        new ToggleEnvironmentUseCase()
                .clearPreferences()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {

                    public void onError(Throwable e) {}

                    @Override
                    public void onSuccess(Object cleared) {
                        handleLogout((Boolean)cleared);
                    }

                    public void handleLogout(Boolean cleared) {
                        getView().getNavigator().openLogin();
                        getView().finish();

                    }
                });
    }

    public void registerForPush() {
        // The registration result is not used. Errors go to showError, where MainActivity hides
        // those caused by NotificationDisabledException.
        new Login()
                .registerPush()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {

                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().showError(e);
                        }
                    }

                    @Override
                    public void onSuccess(Object registered) {
                        handleRegistered((Boolean)registered);
                    }

                    public void handleRegistered(Boolean registered) {
                    }
                });
    }

    public void checkPendingIntent() {
        new IsLoggedInUseCase()
                .isLoggedIn()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {

                    // On failure handlePendingIntent is never called, so for this intent loginType
                    // is not settled and nothing loads.
                    public void onError(Throwable e) {}

                    @Override
                    public void onSuccess(Object loggedIn) {
                        handleLoggedIn((Boolean)loggedIn);
                    }

                    public void handleLoggedIn(Boolean loggedIn) {
                        // Either result reaches the view; handlePendingIntent routes a pending link
                        // when logged in and logs out otherwise.
                        if (isViewAttached()) {
                           getView().handlePendingIntent(loggedIn);
                        }
                    }
                });
    }

    public void loadStartMessages(final StartupFlow type) {
        // type is used only for the second quick-navigation load, once the unread count is known.
        new GetStartMessageUseCase()
                .getStartMessage()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {

                    public void onError(Throwable e) {
                        timber.log.Timber.e(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object startMessages) {
                        handleStartMessages((StartMessageResponse)startMessages);
                    }

                    public void handleStartMessages(StartMessageResponse response) {
                        if (isViewAttached()) {
                            // The cards are shown before the grid is rebuilt with the unread
                            // count.
                            MainPresenter.this.getView().showStartMessages(response.getData().getMessages());
                            loadQuickNavigation(type, response.getData().getUnreadMessages());
                        }
                    }
                });
    }

    public void handleLoginType(StartupFlow type) {

        // Navigation is requested before the other load, so the grid does not wait for it. On
        // first login only the user is loaded, so no unread count ever reaches the grid.
        loadQuickNavigation(type, null);

        if (type == StartupFlow.FIRSTLOGIN) {
            loadUser();
        } else {
            loadStartMessages(type);
        }
    }
}
