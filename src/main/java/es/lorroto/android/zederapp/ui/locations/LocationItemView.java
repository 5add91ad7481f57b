/*
 * Shows one location as a row of a selectable list. initView inflates the row layout, stores the
 * signed-in user's number in currentUserId and looks up the child views. bindData then fills those
 * views from the wrapped LocationData and compares the location's owner with currentUserId to
 * decide whether the worker counts are shown. The two methods share that field, so initView must
 * have run before the first bind. Row taps pass the bare LocationData to whatever listener is set
 * through setOnItemClickListener.
 */
package es.lorroto.android.zederapp.ui.locations;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.custom.filter.BaseItemView;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;

import java.util.List;

public class LocationItemView extends BaseItemView<SelectableItem<LocationData>> {

    RelativeLayout container;
    TextView titleText;
    TextView dateText;
    TextView confirmedWorkersText;
    TextView totalWorkersText;
    ImageView confirmationIcon;
    ImageView editableIcon;
    LinearLayout workerContainer;

    /**
     * Read only when a tap happens, so a listener set after bindData still receives clicks.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Written only by the user lookup in initView and compared in bindData against the owner's
     * number.
     */
    private Long currentUserId;

    public LocationItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.location_item, this);

        // The stored user is read at once, on this thread, before any row is bound; errors are
        // ignored. Without a stored user currentUserId stays null, so bindData treats every
        // location as not owned.
        new GetUserUseCase().getUser().subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
            @Override
            public void onSuccess(UserResponse userResponse) {
                currentUserId = userResponse.getData().getSasiNumber();
            }

            @Override
            public void onError(Throwable e) {

            }
        });

        container = findViewById(R.id.location_item_container);
        titleText = findViewById(R.id.location_title);
        dateText = findViewById(R.id.location_date);
        confirmedWorkersText = findViewById(R.id.location_confirmed_workers_tv);
        totalWorkersText = findViewById(R.id.location_total_workers_tv);
        confirmationIcon = findViewById(R.id.location_confirmation_imageview);
        editableIcon = findViewById(R.id.location_view_editable);
        workerContainer = findViewById(R.id.location_worker_container);
    }

    @Override
    protected void bindData() {
        final LocationData location = getData().getItem();

        if(location.getText() != null) {
            titleText.setText(location.getText());
        }

        if(location.getDisplayText() != null) {
            dateText.setText(location.getDisplayText());
        }

        int confirmedWorkers = 0;
        int totalWorkers = 0;

        // The owner's id must be non-null. A location without an owner, or a null currentUserId,
        // counts as not owned, which hides the worker counts.
        if(location.getOwner() != null && location.getOwner().getSasiNumber().equals(currentUserId)) {
            // A null or empty worker list keeps both counts at 0, so an owned location with no
            // workers shows "0" and "0".
            if(location.getWorkers() != null && location.getWorkers().size() > 0) {
                confirmedWorkers = countConfirmedWorkers(location.getWorkers());
                totalWorkers = location.getWorkers().size();
            }

            confirmedWorkersText.setText(String.valueOf(confirmedWorkers));
            totalWorkersText.setText(String.valueOf(totalWorkers));
        }
        else {
            workerContainer.setVisibility(INVISIBLE);
        }

        // The status supplies both the drawable and a color resource, and the color is resolved
        // through App.instance.
        if(location.getStatus() != null) {
            confirmationIcon.setImageResource(location.getStatus().getDrawable());
            confirmationIcon.setColorFilter(ContextCompat.getColor(App.instance, location.getStatus().getColor()));
        } else {
            // Without a status, the icon's width is set to 0 so it takes no room; requestLayout is
            // needed for the changed width to take effect.
            confirmationIcon.getLayoutParams().width = 0;
            confirmationIcon.requestLayout();
        }

        // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout whether
        // or not they are editable.
        if(location.isCanEdit()) {
            editableIcon.setVisibility(VISIBLE);
        } else {
            editableIcon.setVisibility(INVISIBLE);
        }


        // A location without an id gets no click listener from this bind.
        if(location.getId() != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        // The listener receives the LocationData itself, not its SelectableItem
                        // wrapper.
                        itemClickListener.onItemClick(location);
                    }
                }
            });
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Counts the workers whose dateConfirmed is set; for example 3 workers with 2 confirmation
     * dates give 2. An empty list gives 0.
     */
    private int countConfirmedWorkers(List<SimpleInstructionWorker> workers) {
        int confirmedWorkers = 0;
        for(SimpleInstructionWorker worker: workers) {
            if(worker.getDateConfirmed() != null) {
                confirmedWorkers += 1;
            }
        }
        return confirmedWorkers;
    }
}
