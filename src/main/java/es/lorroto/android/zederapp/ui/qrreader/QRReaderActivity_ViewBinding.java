package es.lorroto.android.zederapp.ui.qrreader;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import ch.zeder.app.R;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QRReaderActivity_ViewBinding implements Unbinder {
  private QRReaderActivity target;

  public QRReaderActivity_ViewBinding(QRReaderActivity target, View source) {
    this.target = target;

    target.readerView = b_2.a(source, R.id.qrdecoderview, "field 'readerView'", QRCodeReaderView.class);
  }
}
