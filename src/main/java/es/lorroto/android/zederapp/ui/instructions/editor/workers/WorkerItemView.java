/*
 * Shows one selectable worker row with the worker's name, sasi number, a check mark for the
 * selection state and an info button, and passes taps on to the listener set through
 * setOnItemClickListener. initView inflates the row layout and looks up its views once. bindData
 * then fills them from the wrapped item and installs both click handlers.
 */
package es.lorroto.android.zederapp.ui.instructions.editor.workers;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.ui.custom.filter.BaseItemView;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;

public class WorkerItemView extends BaseItemView<SelectableItem<UserEntity>> {
    AppCompatImageView infoButton;
    AppCompatImageView checkIcon;
    TextView sasiText;
    TextView nameText;
    RelativeLayout container;
    private OnItemClickListener listener;

    public WorkerItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.worker_list_item, this);
        infoButton = findViewById(R.id.worker_item_info);
        checkIcon = findViewById(R.id.worker_item_check);
        sasiText = findViewById(R.id.worker_item_sasi);
        nameText = findViewById(R.id.worker_item_name);
        container = findViewById(R.id.worker_item_container);
    }

    @Override
    protected void bindData() {
        final UserEntity user = getData().getItem();
        nameText.setText(user.getFullName());
        // String.valueOf receives the boxed number, so a missing number is shown as the text
        // "null" instead of throwing.
        sasiText.setText(String.valueOf(user.getSasiNumber()));

        // INVISIBLE keeps the icon's space, so names stay aligned whether or not the row is
        // selected.
        if (getData().isSelected()) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(INVISIBLE);
        }

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing, and the check mark is not refreshed
                // either. The listener field is read at tap time, so a listener set after bindData
                // still takes effect.
                if (listener != null) {
                    listener.onItemClick(user);

                    // Selection is read again after the listener has run, so the check mark
                    // follows any toggle the listener made to the item.
                    if (getData().isSelected()) {
                        checkIcon.setVisibility(VISIBLE);
                    } else {
                        checkIcon.setVisibility(INVISIBLE);
                    }
                }
            }
        });

        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onInfoClick(user);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
