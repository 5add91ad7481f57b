/*
 * Binds the scanner activity's reader view from its inflated layout and clears it again on unbind.
 */
package es.lorroto.android.zederapp.ui.qrreader;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QRReaderActivity_ViewBinding implements Unbinder {
  private QRReaderActivity target;

  public QRReaderActivity_ViewBinding(QRReaderActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view has another type.
    target.readerView = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'readerView'", QRCodeReaderView.class);
  }

  @Override
  public void unbind() {
    QRReaderActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readerView = null;
  }
}
