/*
 * Shows a rating questionnaire and saves the answers through RatingPresenter. The rating id comes
 * from the "ratingID" extra or, when there are no extras, from the opening link's path. Each
 * answer asks the presenter whether every question is answered, and if so, the Done button is
 * enabled. Done saves the rating, and a successful save closes the screen. Going offline swaps in
 * an error layout, and reconnecting restores the layout and reloads from the presenter's cached
 * response.
 */
package es.lorroto.android.zederapp.ui.rating;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.rating.RatingQuestionEntity;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;

import java.util.List;

public class RatingActivity extends BaseToolbarActivity<RatingPresenter> implements RatingPresenter.RatingView{

    @BindView(R.id.rating_recycler)
    RecyclerView ratingRecycler;
    @BindView(R.id.rating_done)
    Button ratingDone;
    /**
     * Created lazily in getRatingPresenter, and getPresenter returns it too, so the base class and
     * this screen share one instance.
     */
    RatingPresenter ratingPresenter;
    /**
     * Read once in getRatingId and kept, so it is not read again after a reconnect.
     */
    String ratingId;

    @Override
    protected MvpPresenter getPresenter() {
        return getRatingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        // The Up arrow is hidden, and while connected, back presses are ignored.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setTitle(getString(R.string.RATING_TITLE));
        initViews();

    }

    private void initViews() {
        ButterKnife.bind(this);
        // Loading calls back into getRatingId, so the intent is read here, after the views are
        // bound.
        getRatingPresenter().loadRating();
        setupListeners();
    }

    private void setupListeners() {
        ratingDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRatingPresenter().saveRating();
            }
        });
    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        // The questionnaire is replaced, so onReconnected must inflate it again and rebind the
        // views.
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        // The new layout has fresh views, so initViews rebinds them and reloads the questions, and
        // the presenter serves these from its cached response.
        setContentLayout(R.layout.activity_rating);
        initViews();
        // Restores the Done button's enabled state when every question was already answered before
        // the connection dropped.
        getRatingPresenter().checkAllAnswered();
    }

    @Override
    public void onBackPressed() {
        // Back works only while offline; while connected, the screen is left through a successful
        // save.
        if (!isConnected())
            super.onBackPressed();
    }

    protected RatingPresenter getRatingPresenter() {
        if (ratingPresenter == null) {
            ratingPresenter = new RatingPresenter(this);

        }
        return ratingPresenter;
    }

    @Override
    public void showQuestions(List<RatingQuestionEntity> questionEntityList) {
        hideProgress();
        // A null or empty list hides the progress indicator and shows no rows.
        if (questionEntityList != null && !questionEntityList.isEmpty()) {
            // Runs after each answer so the Done button turns on once the last question is
            // answered.
            RatingAdapter ratingAdapter = new RatingAdapter(questionEntityList, this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRatingPresenter().checkAllAnswered();
                }
            });
            ratingRecycler.setAdapter(ratingAdapter);
            ratingRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    public String getRatingId() {
        if (ratingId == null) {
            // When extras exist, the id is taken only from "ratingID", which may be null.
            if (getIntent().getExtras() != null) {
                ratingId = getIntent().getStringExtra("ratingID");
            } else {
                // Opened from a link: the id is the third path segment
                ratingId = getIntent().getData().getPathSegments().get(2);
            }
        }
        return ratingId;
    }

    @Override
    public void enableDoneButton() {
        // Nothing here disables the button again once it is on.
        ratingDone.setEnabled(true);
    }
}
