/*
 * Swipe-dismiss behavior for snackbar layouts that refuses every swipe, so the snackbar can only
 * be dismissed in code.
 */
package es.lorroto.android.zederapp.ui.custom;

import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

public class DisableSwipeBehavior extends SwipeDismissBehavior <Snackbar.SnackbarLayout> {
    @Override
    public boolean canSwipeDismissView (View child) {
        return false;
    }
}
