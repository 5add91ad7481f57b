package es.lorroto.android.zederapp.ui.custom.button;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

/**
 * Assigns the button's views from the inflated hierarchy by id and clears them on unbind.
 */
public class QuickNavigationButton_ViewBinding implements Unbinder {
    private QuickNavigationButton target;

    public QuickNavigationButton_ViewBinding(QuickNavigationButton target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.quick_navigation_image, "field 'img'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.quick_navigation_text, "field 'text'", TextView.class);
        target.messagesContainer = Utils.findRequiredViewAsType(source, R.id.quick_navigation_unread_messages_container, "field 'messagesContainer'", RelativeLayout.class);
        target.unreadedMessages = Utils.findRequiredViewAsType(source, R.id.quick_navigation_unread_messages, "field 'unreadedMessages'", MaterialBadgeTextView.class);
    }

    @Override
    public void unbind() {
        QuickNavigationButton target = this.target;
        // A second unbind fails here because target has already been cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields are, so any later call fails even if this one is interrupted.
        this.target = null;

        target.img = null;
        target.text = null;
        target.messagesContainer = null;
        target.unreadedMessages = null;
    }
}
