/*
 * Feeds the drawer its data. loadMenu reads a bundled JSON asset, maps it to NavigationViewItems
 * and passes them to showMenuItems. loadUser fetches the user off the main thread and passes the
 * name and picture URL to showUserInfo. Both methods act only while a view is attached, because
 * the view may go away before a result arrives.
 */
package es.lorroto.android.zederapp.ui.navigation;

import android.text.TextUtils;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.AssetReader;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;
import es.lorroto.menu.core.MenuMapper;
import es.lorroto.model.Response;
import es.lorroto.navigation.NavigationViewItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerPresenter extends BasePresenterImpl<NavigationDrawerPresenter.NavigationDrawerView> {

    public NavigationDrawerPresenter(NavigationDrawerView mvpView) {
        super(mvpView);
    }

    public void loadMenu() {

        if (isViewAttached()) {

            List<NavigationViewItem> responseData = new ArrayList<>();

            String json = AssetReader.readAsset("navigation_menu.json");
            // The text is parsed before the emptiness check. Only non-empty text is mapped;
            // otherwise the view receives an empty list.
            Response menuResponse = new Gson().fromJson(json, Response.class);

            if (!TextUtils.isEmpty(json)) {
                responseData = new MenuMapper(menuResponse).map(getView().getContext(), null);
            }

            getView().showMenuItems(responseData);
        }
    }

    public void loadUser() {

        final GetUserUseCase getUserUseCase = new GetUserUseCase();

        // The fetch runs on the io scheduler and results are delivered on the main thread, because
        // showUserInfo updates views.
        getUserUseCase.getUser()
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
              @Override
              public void onSuccess(final Object o) {
                  onUserLoaded((UserResponse) o);
              }

              public void onUserLoaded(UserResponse response) {

                  String userName = response.getData().getFullName();

                  if (isViewAttached()) {

                      getView().showUserInfo(userName, response.getData().getLoginPictureUrl());
                  }
              }

              @Override
              public void onError(final Throwable e) {
                  // Errors are routed to the inherited handleError with the view's context, and
                  // only while the view is still attached.
                  if (isViewAttached()) {
                      handleError(getView().getContext(), e);
                  }
              }
          });

    }

    public interface NavigationDrawerView extends MvpView {

        void showUserInfo(String fullName, String picturePath);

        void showMenuItems(List<NavigationViewItem> menuItems);
    }
}
