/*
 * A presenter for the permission screen that has no behaviour of its own; it only ties
 * PermissionView into the shared presenter base.
 */
package es.lorroto.android.zederapp.ui.permission;

import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class PermissionPresenter extends BasePresenterImpl<PermissionPresenter.PermissionView> {

    public PermissionPresenter(PermissionView mvpView) {
        super(mvpView);
    }

    public interface PermissionView extends MvpView {

    }
}
