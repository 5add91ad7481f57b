package es.lorroto.android.zederapp.ui.base;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.navigation.NavigationDrawerFragment;

/**
 * Adds a navigation drawer on the right, opened and closed from the navigation menu action.
 */
public abstract class BaseDrawerActivity<P extends MvpPresenter> extends BaseActivity<MvpPresenter>
    implements MvpView {

  private DrawerLayout drawerLayout;
  private MenuItem navigationItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(int contentLayout) {
    // Goes through BaseActivity.setContentView, so the drawer layout is nested inside
    // activity_base.
    super.setContentView(R.layout.activity_base_with_navigationdrawer);
    ViewGroup viewContent = findViewById(R.id.main_container);
    getLayoutInflater().inflate(contentLayout, viewContent, true);
    this.toolbar = this.findViewById(R.id.toolbar);
    setSupportActionBar(this.toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    // drawerLayout stays null until this runs, so onBackPressed, onPause and isDrawerOpen need
    // setContentView called first.
    this.setupDrawer();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.navigation, menu);
    navigationItem = menu.findItem(R.id.action_navigation);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_navigation:
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
          drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else {
          drawerLayout.openDrawer(Gravity.RIGHT);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    // Back acts on the drawer when isDrawerOpen is true, and only otherwise leaves the screen.
    if (isDrawerOpen()) {
      drawerLayout.closeDrawers();
    }
    else {
      super.onBackPressed();
    }
  }

  protected boolean isDrawerOpen() {
    return drawerLayout.isDrawerOpen(Gravity.RIGHT);
  }

  private void setupDrawer() {
    drawerLayout = findViewById(R.id.drawer_layout);
    // Places a new NavigationDrawerFragment, with its TAG, in container_drawer_navigation on every
    // setContentView call.
    getSupportFragmentManager().beginTransaction()
        .add(R.id.container_drawer_navigation,
            new NavigationDrawerFragment(),
            NavigationDrawerFragment.TAG
        )
        .commit();
  }

  /**
   * navigationItem is null until the options menu is created, so an earlier call leaves the menu
   * entry visible.
   */
  protected void lockDrawer() {
    drawerLayout.setEnabled(false);
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    if (navigationItem != null) navigationItem.setVisible(false);
  }

  @Override
  public void setTitle(CharSequence title) {
    ((TextView) findViewById(R.id.toolbar_title)).setText(title);
  }

  @Override
  protected void onPause() {
    super.onPause();
    drawerLayout.closeDrawers();
  }
}
