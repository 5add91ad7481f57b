/*
 * Connects WorkerSelectionActivity to its layout on top of the base selection-list bindings. It
 * assigns the list container and the empty-message view, and routes taps on the QR floating button
 * to onQrScannerClick. Each lookup fails with an error naming the field or method if that view is
 * not in the layout.
 */
package es.lorroto.android.zederapp.ui.instructions.editor.workers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity_ViewBinding;

public class WorkerSelectionActivity_ViewBinding extends SelectionListActivity_ViewBinding {
  private WorkerSelectionActivity target;

  private View qrButton;

  public WorkerSelectionActivity_ViewBinding(final WorkerSelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.selection_list_container, "field 'listContainer'", FrameLayout.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.selection_worker_list_empty, "field 'emptyList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qr_floating_button, "method 'onQrScannerClick'");
    qrButton = view;
    // The debouncing listener ignores a second tap that arrives right after the first, so a quick
    // double tap opens one scanner.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrScannerClick();
      }
    });
  }
}
