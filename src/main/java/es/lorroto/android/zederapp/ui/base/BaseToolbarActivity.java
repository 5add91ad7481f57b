package es.lorroto.android.zederapp.ui.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.zeder.app.R;

public abstract class BaseToolbarActivity<P extends MvpPresenter> extends BaseActivity<MvpPresenter>
    implements MvpView {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(int contentLayout) {
    // Goes through BaseActivity.setContentView, so the toolbar layout is nested inside
    // activity_base; it must contain toolbar and toolbar_title.
    super.setContentView(R.layout.activity_base_with_toolbar);
    ViewGroup viewContent = findViewById(R.id.main_container);
    getLayoutInflater().inflate(contentLayout, viewContent, true);
    this.toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(this.toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up behaves like Back.
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void setTitle(CharSequence title) {
    ((TextView) findViewById(R.id.toolbar_title)).setText(title);
  }

}
