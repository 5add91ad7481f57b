/*
 * Home screen showing start-message cards in a horizontal list and a three-column grid of quick
 * navigation buttons, with MainPresenter loading the data and calling back through MainView. On
 * create and on each new intent, the intent is stored and the presenter checks the login state.
 * The answer returns through handlePendingIntent, which opens a link from the "pendingIntent"
 * extra or logs out, then settles loginType and passes it to the presenter. loginType is the
 * shared state: it decides whether the drawer is locked and the menu is left empty, and onResume
 * replays it to reload the screen.
 */
package es.lorroto.android.zederapp.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.data.entity.user.StartMessageEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.domain.NotificationDisabledException;
import es.lorroto.android.zederapp.domain.UserStartScreenMapper;
import es.lorroto.android.zederapp.ui.ActivityNavigator;
import es.lorroto.android.zederapp.ui.base.BaseDrawerActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;
import es.lorroto.android.zederapp.ui.custom.HeaderView;
import es.lorroto.android.zederapp.ui.custom.button.QuickNavigationButton;
import es.lorroto.android.zederapp.ui.custom.grid.QuickNavigationGrid;
import es.lorroto.navigation.NavigationViewItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseDrawerActivity<MainPresenter> implements MainPresenter.MainView {

    @BindView(R.id.main_quick_buttons_layout)
    ScrollView footerParent;

    @BindView(R.id.card_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.main_quick_title)
    TextView gridTitle;

    /**
     * Null until handlePendingIntent sets it from the "loginType" extra or defaults it to HOME.
     * Once set, later intents without that extra keep it.
     */
    StartupFlow loginType = null;

    String pendingIntent = null;

    /**
     * The latest intent, read when the asynchronous login check answers. It is kept here because
     * onNewIntent does not replace what getIntent returns.
     */
    Intent intent = null;

    @BindView(R.id.main_header_image)
    HeaderView headerView;

    @Override
    public MvpPresenter getPresenter() {
        return getMainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent has to be stored before the check starts, because handlePendingIntent reads
        // it. The result comes through the main-thread scheduler, so it is handled after onCreate
        // has bound the views.
        storeIntent(getIntent());
        getMainPresenter().checkPendingIntent();
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.HOME_TITLE));
        // Binding needs the layout set just above; the bound fields are used by showNavigation,
        // showStartMessages and setTitleVisibility.
        ButterKnife.bind(this);

        // layout
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        getMainPresenter().registerForPush();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link arriving while the activity is alive goes through the same login check and
        // routing as a first launch.
        storeIntent(intent);
        getMainPresenter().checkPendingIntent();
    }

    private void storeIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void handlePendingIntent(boolean loggedIn) {
        // Called from the presenter with the login check's result; routes an optional
        // "pendingIntent" URI extra, then applies the login type.
        if (intent.getExtras() != null) {
            // The extra is read on every check that finds extras, so each new intent's value
            // replaces the last.
            pendingIntent = intent.getExtras().getString("pendingIntent");
            if (pendingIntent != null) {
                if (loggedIn) {
                    ActivityNavigator navigator = new ActivityNavigator(this);
                    // Not logged in: the link is dropped, and the presenter's logout opens login
                    // and finishes this activity.
                    startActivity(navigator.routeFromUri(pendingIntent));
                } else {
                    getMainPresenter().logout();
                }
            }
            // The "loginType" extra must be a StartupFlow or absent; any other type fails this cast.
            // Without it the type already known is kept.
            if (intent.hasExtra("loginType")) {
                loginType = (StartupFlow) intent.getExtras().get("loginType");
            }
        }
        // Example: a launch with no extras gives HOME; an intent carrying FIRSTLOGIN keeps
        // FIRSTLOGIN, which locks the drawer once the menu is rebuilt below.
        if (loginType == null) {
            loginType = StartupFlow.HOME;
        }
        getMainPresenter().handleLoginType(loginType);
        // Rebuilds the options menu so onCreateOptionsMenu sees the settled loginType.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        // On the first resume loginType is still null, so loading waits for handlePendingIntent.
        // After that, each resume reloads navigation and either the user or the start messages for
        // the same type.
        if (loginType != null) {
            getMainPresenter().handleLoginType(loginType);
        }
        super.onResume();
    }

    @Override
    public void showUser(UserResponse response) {
        if (loginType == null) {
            loginType = UserStartScreenMapper.resolveStartScreen(response);
        }
    }

    public MainPresenter getMainPresenter() {
        // Created lazily because onCreate uses it before anything else would assign it.
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        return (MainPresenter) presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean retVal;
        if (loginType != null) {
            switch (loginType) {

                // First login: the drawer is locked and no items are inflated, though the menu
                // still counts as shown. Every other type, and null, gets the base menu.
                case FIRSTLOGIN:
                    lockDrawer();
                    retVal = true;
                    break;
                default:
                    retVal = super.onCreateOptionsMenu(menu);

            }
        } else {
            retVal = super.onCreateOptionsMenu(menu);
        }
        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean retVal;
        switch (item.getItemId()) {
            // With the up arrow enabled in onCreate, the home button asks to confirm logout
            // instead of navigating up. OK logs out through the presenter; Cancel only closes the
            // dialog.
            case android.R.id.home:
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.LOGOUT_ACTION))
                        .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getMainPresenter().logout();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void showNavigation(List<NavigationViewItem> items, Integer unreadCount) {
        // Keeps only items whose id is one of the nine listed, in their incoming order.
        List<NavigationViewItem> visibleItems = new ArrayList<>();
        for (NavigationViewItem item : items) {
            if (item.getItemId().equals("PUBLICATIONS") ||
                    item.getItemId().equals("INSTRUCTIONS") ||
                    item.getItemId().equals("INBOX") ||
                    item.getItemId().equals("LOCATIONS") ||
                    item.getItemId().equals("REVIEW_DOCUMENTS") ||
                    item.getItemId().equals("DATA_REVIEW") ||
                    item.getItemId().equals("PERMISSIONS") ||
                    item.getItemId().equals("PUSH_PERMISSIONS") ||
                    item.getItemId().equals("QR_SCANNER")) {
                visibleItems.add(item);
            }
        }
        // A new grid replaces the old one on every call, so repeated calls after each resume or
        // unread-count update do not stack grids.
        QuickNavigationGrid grid = new QuickNavigationGrid(this);
        grid.setExpanded(true);
        grid.setLayoutParams(new ViewGroup.LayoutParams(GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.MATCH_PARENT));
        grid.setColumnCount(3);
        grid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        grid.setUseDefaultMargins(false);
        grid.setClickable(true);
        footerParent.removeAllViews();
        footerParent.addView(grid);

        for (final NavigationViewItem item : visibleItems) {
            int placeHolder = getResources().getIdentifier(item.getPlaceholder() + "_white", "drawable", getPackageName());
            // The title comes from the string resource "NAVIGATION_ITEM_" plus the id, for example
            // NAVIGATION_ITEM_INBOX. If there is no such resource, getIdentifier returns 0 and
            // getString throws.
            String title = getString(getResourceIdentifier(this, "NAVIGATION_ITEM_" + item.getItemId(), "string"));
            QuickNavigationButton button;
            // Only INBOX gets a badge, and only once the presenter passes an unread count; the
            // first load after a login type is handled passes null.
            if (item.getItemId().equals("INBOX") && unreadCount != null) {
                button = new QuickNavigationButton(this, placeHolder, title, unreadCount);
            } else {
                button = new QuickNavigationButton(this, placeHolder, title);
            }
            button.setClickable(true);
            button.setFocusable(true);
            // The listener goes on the button's first child, which opens the item's localized URI
            // through the navigator.
            button.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = getNavigator().routeFromUri(item.getSelectedLocalizedInfo().getUri());
                        startActivity(intent);
                    } catch (Exception ex) {
                        // A failure in routing or starting the activity is only logged; the tap
                        // then does nothing.
                        timber.log.Timber.e("unable to start activity");
                    }
                }
            });
            grid.addView(button);
        }
    }


    @Override
    public void setTitleVisibility(int visibility) {
        gridTitle.setVisibility(visibility);
    }

    @Override
    public void showStartMessages(List<StartMessageEntity> messages) {
        // Null keeps the current adapter; any list replaces it with a new adapter.
        if (messages != null) {
            CardRecyclerViewAdapter adapter = new CardRecyclerViewAdapter(this, messages);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void showError(Throwable error) {
        // Only the cause is checked, so errors wrapping a NotificationDisabledException are
        // hidden, but one passed directly still reaches the base handler.
        if (!(error.getCause() instanceof NotificationDisabledException)) {
            super.showError(error);
        }
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
    }

    private int getResourceIdentifier(Context context, String name, String type) {
        final Context appContext = context.getApplicationContext();
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }
}
