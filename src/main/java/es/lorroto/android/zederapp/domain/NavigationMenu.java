/*
 * Builds the navigation drawer items for a startup flow. A first login gets a fixed list of
 * document review and data review entries. Any other flow starts from the menu in the
 * navigation_menu.json asset. It then removes or adds the document review entry depending on the
 * logged-in user stored in preferences. In both cases a permissions entry is appended when the
 * app's notifications are turned off.
 */
package es.lorroto.android.zederapp.domain;

import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import ch.zeder.app.R;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.AssetReader;
import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.menu.core.MenuMapper;
import es.lorroto.model.Response;
import es.lorroto.model.LocalizedInfo;
import es.lorroto.navigation.NavigationViewItem;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenu extends BaseUseCase {

    /**
     * Taken from App.instance at construction, so App must be initialised before a NavigationMenu
     * is created. It supplies the strings and the notification check.
     */
    private final App app;

    public NavigationMenu() {
        this.app = App.instance;
    }

    public Single<List<NavigationViewItem>> getMenuItems(final StartupFlow loginType) {

        return getPreferences().map(new Function<PreferencesStore, List<NavigationViewItem>>() {
            @Override
            public List<NavigationViewItem> apply(PreferencesStore preferencesStore) {
                List<NavigationViewItem> menu = null;
                // The first-login order is fixed: document review, then data review, then the
                // permission entry only if notifications are off.
                if (loginType == StartupFlow.FIRSTLOGIN) {
                    menu = new ArrayList<>();
                    menu.add(new NavigationViewItem("REVIEW_DOCUMENTS", false, app.getString(R.string.DOCUMENTS_REVIEW_TITLE), null, "ic_menu_locations", new LocalizedInfo("review/documents", app.getString(R.string.DOCUMENTS_REVIEW_TITLE))));
                    menu.add(new NavigationViewItem("DATA_REVIEW", false, app.getString(R.string.DATA_REVIEW_TITLE), null, "ic_menu_settings", new LocalizedInfo("review/data", app.getString(R.string.DATA_REVIEW_TITLE))));

                    if (!NotificationManagerCompat.from(app).areNotificationsEnabled()) {
                        // This branch uses the id PUSH_PERMISSIONS, while the other branch uses
                        // PERMISSIONS. Code that matches on item ids must handle both.
                        menu.add(new NavigationViewItem("PUSH_PERMISSIONS", false, app.getString(R.string.PERMISSION_VIEW_TITLE), null, "ic_menu_settings", new LocalizedInfo("permissions?check=notification", app.getString(R.string.PERMISSION_VIEW_TITLE))));
                    }
                } else {
                    menu = new ArrayList<>();
                    // If the asset is missing or empty, menu stays an empty list rather than null,
                    // so the steps below always have a list to work on.
                    String navigation = AssetReader.readAsset("navigation_menu.json");
                    if (!TextUtils.isEmpty(navigation)) {
                        MenuMapper menuJson = new MenuMapper(new Gson().fromJson(navigation, Response.class));
                        menu = menuJson.map(app, null);
                    }

                    // LOGGED_USER holds the user as JSON. If it is absent, Gson returns null and
                    // getData below throws, which fails the Single.
                    UserResponse loggedUserResponse = new Gson().fromJson(preferencesStore.getString(PreferenceKey.LOGGED_USER.getKey()), UserResponse.class);
                    Integer userManagedId = loggedUserResponse.getData().getManagerId();
                    // Managers with no manager id of their own lose the document review entry.
                    // Every other user gets it, added at the end only when the asset did not
                    // already include it.
                    if (loggedUserResponse.getData().isManager() && userManagedId == null) {
                        // Walks backwards so that removing an item does not shift entries that
                        // have not been checked yet; every matching entry is removed.
                        for (int i = menu.size() -1; i >= 0; i--) {
                            if (menu.get(i).getItemId().equals("REVIEW_DOCUMENTS")) {
                                menu.remove(menu.get(i));
                            }
                        }
                    }else{
                        boolean hasReviewDocuments = false;
                        for (NavigationViewItem navigationViewItem : menu) {
                            if(navigationViewItem.getItemId().equals("REVIEW_DOCUMENTS")) {
                                hasReviewDocuments = true;
                            }
                        }
                        if (!hasReviewDocuments) {
                            menu.add(new NavigationViewItem("REVIEW_DOCUMENTS", false, app.getString(R.string.DOCUMENTS_REVIEW_TITLE), null, "ic_menu_locations", new LocalizedInfo("review/documents", app.getString(R.string.DOCUMENTS_REVIEW_TITLE))));
                        }
                    }

                    // Appended after any added review entry, so when notifications are off this
                    // entry is last.
                    if (!NotificationManagerCompat.from(app).areNotificationsEnabled()) {
                        menu.add(new NavigationViewItem("PERMISSIONS", false, app.getString(R.string.PERMISSION_VIEW_TITLE), null, "ic_menu_settings", new LocalizedInfo("permissions?check=notification", app.getString(R.string.PERMISSION_VIEW_TITLE))));
                    }
                }

                return menu;
            }
        });
    }
}
