/*
 * Shows a data review as a run of steps. onCreate creates the presenter, binds the views and
 * requests the review. onDataLoaded stores the step total and the step list, then shows either the
 * first step or the completion screen. Accepting a step sends its number to the presenter, and
 * onAccepted clears the list and asks for the next step, which comes back through showStep, or
 * through showCompletion when none is left. Losing the connection replaces the layout with an
 * error screen, and onReconnected restores the layout and repeats initialize.
 */
package es.lorroto.android.zederapp.ui.datareview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.worker.common.DataSectionEntity;
import es.lorroto.android.zederapp.data.entity.worker.common.DataSectionItemEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class DataReviewActivity extends BaseToolbarActivity<DataReviewPresenter> implements DataReviewPresenter.DataReviewView{

    /**
     * Step count from the review metadata, used only for the "N of total" title in bindStepInfo,
     * so onDataLoaded must set it before any step is shown.
     */
    int total;
    /**
     * Step currently on screen; the accept button sends its number.
     */
    StepEntity step;
    /**
     * Steps from the last loaded review; only the first is shown from this list, and later steps
     * arrive one at a time through showStep.
     */
    List<StepEntity> steps;
    /**
     * Assigned in onCreateOptionsMenu. The review and the menu come in either order, so showStep
     * and showCompletion set refreshVisible and have the menu made again with it.
     */
    MenuItem refreshItem;
    /**
     * Starts true so the refresh action is visible before any step has been loaded.
     */
    boolean refreshVisible = true;

    /**
     * Created on first use by getPresenter, with this activity as its view.
     */
    DataReviewPresenter presenter;

    @BindView(R.id.data_review_scrollview_linearlayout)
    LinearLayout scrollLayout;

    @BindView(R.id.data_review_acceptance_text)
    TextView acceptanceTextTv;

    @BindView(R.id.data_review_done_button_container)
    LinearLayout doneButtonLayout;

    @BindView(R.id.data_review_container)
    RelativeLayout dataReviewContainer;

    @BindView(R.id.data_review_main_container)
    RelativeLayout mainContainer;

    @BindView(R.id.data_review_accept_button)
    Button acceptButton;

    @BindView(R.id.data_review_cancel_button)
    Button cancelButton;

    @BindView(R.id.data_review_done_button)
    Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_review);
        getPresenter().start();
        initialize();
    }

    /**
     * Shared by onCreate and onReconnected. ButterKnife.bind has to run first because every later
     * step reads bound fields, and the load then starts with the progress indicator showing.
     */
    private void initialize(){
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupClickListeners();
        showProgress();
        getPresenter().loadDataReview();
    }

    protected DataReviewPresenter getPresenter() {
        if (presenter == null){
            presenter = new DataReviewPresenter(this);
        }
        return presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.datareview, menu);
        refreshItem = menu.findItem(R.id.action_refresh);
        // Applies the latest flag each time the menu is rebuilt after invalidateOptionsMenu.
        refreshItem.setVisible(refreshVisible);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item, including unknown ones, counts as handled.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_refresh:
                // Refresh clears the shown items and reloads the whole review, which leads back to
                // the first step through onDataLoaded.
                clearContent();
                showProgress();
                getPresenter().loadDataReview();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDataLoaded(DataReviewEntity dataReviewEntity) {
        hideProgress();
        // Example: with a total of 5 and a first step numbered 4, bindStepInfo builds the title
        // from the confirm-data text, 4, the "of" text and 5.
        total = dataReviewEntity.getMeta().getTotalSteps();
        steps = dataReviewEntity.getData().getSteps();
        // An empty step list means nothing is left to review, so the completion screen is shown
        // directly.
        if (!steps.isEmpty()){
            showFirstStep();
        } else {
            showCompletion();
        }

    }

    @Override
    public void onAccepted() {
        //correct acceptance call to backend, continue
        clearContent();
        // acceptStep's success handler also calls loadDataReview after this, so the view receives
        // both a next-step result and a fresh review.
        getPresenter().loadStep();

    }

    /**
     * Shows the step container again and hides the done button, in case the completion screen was
     * shown before, then renders the first step.
     */
    private void showFirstStep(){
        dataReviewContainer.setVisibility(View.VISIBLE);
        doneButtonLayout.setVisibility(View.GONE);
        showStep(steps.get(0));
    }

    /**
     * A null step switches to completion. Otherwise the list is cleared, the refresh item follows
     * the step's showReload flag, the buttons and title are bound, and each section adds a header
     * followed by its items or a no-data line.
     */
    @Override
    public void showStep(StepEntity stepEntity) {
        clearContent();
        if (stepEntity != null){
            step = stepEntity;
            refreshVisible = step.isShowReload();
            invalidateOptionsMenu();
            bindStepInfo(stepEntity);
            if (!stepEntity.getSections().isEmpty()){
                for (DataSectionEntity sectionEntity : stepEntity.getSections()){
                    addHeader(sectionEntity.getTitle());
                    // A section with no items still gets its header, followed by the no-data text.
                    if (sectionEntity.getItems().isEmpty()){
                        showNoData();
                    } else {
                        for (final DataSectionItemEntity itemEntity : sectionEntity.getItems()){
                            addItem(itemEntity);
                        }
                    }
                }


            }
        } else {
            showCompletion();
        }
    }


    @Override
    public void showCompletion() {
        // Hides the step container, shows the done button and adds a centred message to
        // mainContainer. The message is added, not replaced, so each call adds another view.
        dataReviewContainer.setVisibility(View.GONE);
        doneButtonLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These margins are raw pixel values, not dp.
        layoutParams.setMargins(16, 16, 16, 16);
        TextView completionShowView = (TextView)getLayoutInflater().inflate(R.layout.data_review_item_title_text_view, null);
        completionShowView.setText(getString(R.string.DATA_REVIEW_CONFIRM_DATA_COMPLETED));
        completionShowView.setGravity(Gravity.CENTER);
        completionShowView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        // Refresh is hidden once the review is complete.
        refreshVisible = false;
        invalidateOptionsMenu();
        completionShowView.setLayoutParams(layoutParams);
        setTitle(getString(R.string.DATA_REVIEW_COMPLETED_TITLE));
        mainContainer.addView(completionShowView);
    }

    private void bindStepInfo(StepEntity stepEntity){
        // The button labels come from the step, so each step can word its own actions.
        acceptButton.setText(stepEntity.getAcceptActionText());
        cancelButton.setText(stepEntity.getCancelActionText());
        setTitle(getString(R.string.DATA_REVIEW_CONFIRM_DATA_TITLE) + " " + stepEntity.getNumber() + " " + getString(R.string.GLOBAL_OF) + " " + total);
    }

    private void addHeader(String title){
        // Inflated with no parent, so scrollLayout's default LinearLayout params apply instead of
        // the root attributes in the layout file.
        TextView headerView = (TextView)getLayoutInflater().inflate(R.layout.data_review_header_text_view, null);
        headerView.setText(title);
        scrollLayout.addView(headerView);
    }

    private void addItem(final DataSectionItemEntity itemEntity){
        TextView item = (TextView)getLayoutInflater().inflate(R.layout.data_review_item_title_text_view, null);
        item.setText(itemEntity.getTitle());
        scrollLayout.addView(item);
        // Only a content type of exactly application/pdf gets a tappable link, which opens the
        // item URL through the navigator's view intent; any other type shows its text as plain
        // detail. equals is called on the content type, so it must not be null.
        if (itemEntity.getContentType().equals("application/pdf")){
            TextView linkViewLayout = (TextView) getLayoutInflater().inflate(R.layout.data_review_item_detail_link_view, null);
            // findViewById also matches the inflated root itself when its id is data_review_link.
            TextView linkView = linkViewLayout.findViewById(R.id.data_review_link);
            linkView.setText(itemEntity.getText());
            linkViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = getNavigator().createViewIntent(itemEntity.getUrl(), null);
                    startActivity(intent);
                }
            });
            scrollLayout.addView(linkViewLayout);
        } else {
            TextView detail = (TextView) getLayoutInflater().inflate(R.layout.data_review_item_detail_text_view, null);
            detail.setText(itemEntity.getText());
            scrollLayout.addView(detail);
        }
    }

    private void showNoData(){
        TextView noDataView = (TextView)getLayoutInflater().inflate(R.layout.data_review_no_info_text_view, null);
        noDataView.setText(getString(R.string.GLOBAL_NO_DATA_TEXT));
        scrollLayout.addView(noDataView);
    }

    public void clearContent(){
        // Empties only the step list area; the completion message lives in mainContainer and
        // stays.
        scrollLayout.removeAllViews();
    }

    private void setupClickListeners(){
        // Shows progress and sends the number of the step that showStep stored; the presenter
        // answers through onAccepted.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress();
                getPresenter().acceptStep(step.getNumber());
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only asks for confirmation: the positive button just dismisses the dialog
                // and nothing else changes.
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.DATA_REVIEW_CANCEL_TEXT))
                        .setPositiveButton(getString(R.string.DATA_REVIEW_CANCEL_ACTION_CANCEL), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Finishing after opening the main screen keeps back from returning to the
               // completed review.
               getNavigator().openMain();
               finish();
            }
        });

    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        // Replaces the whole content with the error layout, which removes the views bound earlier
        // until onReconnected restores them.
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        setContentLayout(R.layout.activity_data_review);
        // Binds again to the new layout's views and reloads the review, since the views bound
        // earlier no longer belong to the screen.
        initialize();
    }
}
