package es.lorroto.android.zederapp.ui.custom.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

/**
 * Custom Button for a quick navigation item, with an optional unread badge
 */
public class QuickNavigationButton extends RelativeLayout {

    @BindView(R.id.quick_navigation_image)
    ImageView img;

    @BindView(R.id.quick_navigation_text)
    TextView text;

    @BindView(R.id.quick_navigation_unread_messages)
    MaterialBadgeTextView unreadedMessages;

    @BindView(R.id.quick_navigation_unread_messages_container)
    RelativeLayout messagesContainer;

    /**
     * Shows the image and label from the given resources, with the unread badge hidden.
     */
    public QuickNavigationButton(Context context, int iconResId, String title){
        super(context);
        // Must run first, because it binds img, text and the badge views used below.
        initView();

        // Set the view image
        Drawable icon = ContextCompat.getDrawable(context, iconResId);
        // If the drawable cannot be resolved, the image keeps its layout default.
        if (icon != null)
            img.setImageDrawable(icon);

        // Set the label text
        text.setText(title);

        // INVISIBLE keeps the badge's space in the layout, so buttons with and without a badge
        // stay aligned.
        messagesContainer.setVisibility(INVISIBLE);
    }

    /**
     * A null, zero or negative unread count hides the badge.
     */
    public QuickNavigationButton(Context context, int iconResId, String title, Integer unread){
        this(context, iconResId, title);
        if (unread != null && unread > 0) {
            messagesContainer.setVisibility(VISIBLE);
            unreadedMessages.setBadgeCount(unread, true);
        } else {
            messagesContainer.setVisibility(INVISIBLE);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.quick_navigation_view, this);
        ButterKnife.bind(this);

        setClickable(true);
        setFocusable(true);
    }

    /**
     * Expects a color resource id, which is resolved to a color before it is applied as a filter.
     */
    public void setColorIcon(int colorResource){
        img.setColorFilter(ContextCompat.getColor(getContext(), colorResource));
    }

}
