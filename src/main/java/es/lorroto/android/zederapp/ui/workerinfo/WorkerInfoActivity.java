/*
 * Shows a worker's details as rows built at runtime in a scrolling layout. onCreate reads the
 * worker id from the launching intent, shows progress and asks WorkerInfoPresenter to load. The
 * presenter calls back showWorkerInfo, which hides progress and adds a header per section,
 * followed by either a no-data row or a title and detail pair for each item. Going offline
 * switches to a full-screen error layout, and reconnecting sets the normal layout back and loads
 * again.
 */
package es.lorroto.android.zederapp.ui.workerinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.worker.common.DataSectionEntity;
import es.lorroto.android.zederapp.data.entity.worker.common.DataSectionItemEntity;
import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;

public class WorkerInfoActivity extends BaseToolbarActivity<WorkerInfoPresenter> implements WorkerInfoPresenter.WorkerInfoView{

    @BindView(R.id.data_review_scrollview_linearlayout)
    LinearLayout scrollLayout;

    WorkerInfoPresenter presenter;

    /**
     * Null when the intent has no extras, and passed on as null; with extras but no workerId key,
     * getLongExtra gives 0.
     */
    Long workerId = null;

    @Override
    public MvpPresenter getPresenter() {
        return getWorkerInfoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_info);
        getWorkerInfoPresenter().start();
        setTitle(getString(R.string.WORKER_DETAILS_TITLE));
        loadWorkerInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
            // Other items are reported as handled too, so the superclass is never asked.
            default:
                return true;
        }
    }

    private void loadWorkerInfo() {
        // Bound on every load, so after onReconnected sets the layout again, scrollLayout refers
        // to the current views before rows are added.
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            workerId = getIntent().getLongExtra("workerId", 0);
        }

        showProgress();
        getWorkerInfoPresenter().loadWorkerInfo(workerId);
    }

    public WorkerInfoPresenter getWorkerInfoPresenter() {
        if (presenter == null) {
            presenter = new WorkerInfoPresenter(this);
        }

        return presenter;
    }

    @Override
    public void showWorkerInfo(WorkerInfoResponse response) {
        hideProgress();

        // Example: a section with no items gives its header and one no-data row; a section with
        // two items gives its header and four rows, a title and a detail for each.
        for (DataSectionEntity section : response.getData().getSections()) {

            addHeader(section.getTitle());

            if (section.getItems().isEmpty()) {
                addNoDataView();
                continue;
            }

            for (DataSectionItemEntity item : section.getItems()) {
                addItem(item);
            }
        }
    }

    private void addHeader(String text) {
        TextView header = (TextView) getLayoutInflater().inflate(R.layout.data_review_header_text_view, null);
        header.setText(text);
        scrollLayout.addView(header);
    }

    private void addItem(final DataSectionItemEntity item) {
        TextView title = (TextView) getLayoutInflater().inflate(R.layout.data_review_item_title_text_view, null);
        TextView detail;

        title.setText(item.getTitle());

        // Exact match on the content type, which must not be null; only PDF items get a clickable
        // detail that opens the item's URL through the navigator.
        if (item.getContentType().equals("application/pdf")) {
            detail = (TextView) getLayoutInflater().inflate(R.layout.data_review_item_detail_link_view, null);
            detail.setClickable(true);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pdfViewIntent = getNavigator().createViewIntent(item.getUrl(), null);
                    startActivity(pdfViewIntent);
                }
            });
        } else {
            detail = (TextView) getLayoutInflater().inflate(R.layout.data_review_item_detail_text_view, null);
        }

        detail.setText(item.getText());

        // Without a color, the detail keeps the color from its layout.
        if (item.getTextColor() != null) {
            detail.setTextColor(item.getTextColor());
        }

        scrollLayout.addView(title);
        scrollLayout.addView(detail);
    }

    private void addNoDataView() {
        TextView noData = (TextView) getLayoutInflater().inflate(R.layout.data_review_no_info_text_view, null);
        noData.setText(getString(R.string.GLOBAL_NO_DATA_TEXT));
        scrollLayout.addView(noData);

    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        setContentLayout(R.layout.activity_worker_info);
        loadWorkerInfo();
    }
}
