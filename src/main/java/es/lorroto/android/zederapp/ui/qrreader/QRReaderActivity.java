/*
 * Base scanner screen that gets camera permission, builds the reader and carries out the
 * presenter's navigation calls. On Android 6 and later, setupReader runs only once the camera
 * permission is granted, and a denial closes the screen. Until setupReader runs, readerView is
 * null, so onResume and onPause check it before starting or stopping the camera. Subclasses
 * override onQRCodeRead to act on the decoded text, and this version only logs the text and keeps
 * decoding on.
 */
package es.lorroto.android.zederapp.ui.qrreader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;
import es.lorroto.android.zederapp.ui.locations.LocationsListActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

public class QRReaderActivity extends BaseToolbarActivity implements QRCodeReaderView.OnQRCodeReadListener, QRReaderPresenter.QRReaderView {
    /**
     * Bound by ButterKnife inside setupReader, so it is null while the permission request is
     * pending.
     */
    @BindView(R.id.qrdecoderview)
    QRCodeReaderView readerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The reply arrives in onRequestPermissionsResult under this same request code.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        324);
            } else {
                setupReader();
            }
        } else {
            setupReader();
        }
    }

    /**
     * Created once on first use and stored in the presenter field that getPresenter also returns,
     * so both give the same instance.
     */
    public QRReaderPresenter getQRReaderPresenter() {
        if (presenter == null) {
            presenter = new QRReaderPresenter(this);
        }

        return (QRReaderPresenter) presenter;
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        timber.log.Timber.d("QRReader Activity onQRCodeRead: " + text);
        // Subclasses call this first, so decoding is on again unless they turn it off afterwards.
        readerView.setQRDecodingEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null before setupReader, for example while the permission dialog is showing.
        if (readerView != null)
            readerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (readerView != null)
            readerView.stopCamera();
    }

    /**
     * Inflates the scanner layout and binds readerView. It must run before any use of readerView,
     * and it is run again to replace an error layout. The autofocus interval is two seconds.
     */
    protected void setupReader() {
        setContentView(R.layout.activity_qr_reader);
        ButterKnife.bind(this);
        setTitle(getString(R.string.QR_SCANNER_TITLE));
        readerView.setOnQRCodeReadListener(this);
        readerView.setBackCamera();
        readerView.setAutofocusInterval(2000L);
        showPersistentAlert(getString(R.string.QR_SCANNER_HINT_TEXT), R.color.newBlue);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 324: {
                // An empty result array, as when the request is cancelled, counts as a denial and
                // closes the screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupReader();
                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onReconnected() {
    }

    @Override
    public MvpPresenter getPresenter() {
        return getQRReaderPresenter();
    }

    /**
     * Finishes the scanner, so going back from the locations list skips it.
     */
    @Override
    public void openLocationsList(Long id) {
        hideProgress();
        Intent intent = new Intent(QRReaderActivity.this, LocationsListActivity.class);
        intent.putExtra("ownerId", id);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike openLocationsList, the scanner stays open beneath the worker screen.
     */
    @Override
    public void openWorkerInfo(Long id) {
        hideProgress();
        Intent intent = new Intent(QRReaderActivity.this, WorkerInfoActivity.class);
        intent.putExtra("workerId", id);
        startActivity(intent);
    }

    @Override
    public void showOfflineMessage() {
    }
}
