/*
 * Shows an instruction, or a confirmation of it, as a QR code with the list of workers below.
 * setupViews picks the mode from the launch extras: with a confirmation extra it loads the
 * confirmation, otherwise the instruction. The presenter then calls back into showTitle,
 * showWorkers, showQrCode and showDone. In instruction mode the button launches
 * GenericQRReaderActivity, and each scanned sasi number goes to the presenter, which calls
 * showDone once every worker is checked. The confirmationMode and confirmed flags decide what the
 * back button does.
 */
package es.lorroto.android.zederapp.ui.instructions.offline;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.instructions.viewer.SimpleWorkerAdapter;
import es.lorroto.android.zederapp.ui.main.MainActivity;
import es.lorroto.android.zederapp.ui.qrreader.GenericQRReaderActivity;

import java.util.List;

public class OfflineScaneableQRActivity extends BaseToolbarActivity<OfflinePresenter> implements OfflinePresenter.OfflineView {
    OfflinePresenter offlinePresenter;
    SimpleWorkerAdapter workerAdapter;
    @BindView(R.id.offline_scaneable_header)
    TextView instructionTitle;
    @BindView(R.id.offline_scaneable_warning_tv)
    TextView hintText;
    @BindView(R.id.offline_scaneable_no_workers)
    TextView noWorkers;
    @BindView(R.id.offline_scaneable_qr)
    ImageView qr;
    @BindView(R.id.offline_scaneable_worker_list)
    RecyclerView workerRecycler;
    @BindView(R.id.offline_scaneable_confirm_btn)
    Button okBtn;
    /**
     * True when the screen was launched with a confirmation extra; fixed in setupViews.
     */
    boolean confirmationMode;
    /**
     * Set by showDone and never cleared. From then on the button returns to the main screen.
     */
    boolean confirmed = false;

    @Override
    public void onReconnected() {
        // On reconnect only the offline alert is cleared, and nothing is reloaded, since the
        // screen works from its launch extras.
        hidePersistentAlert();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_scaneable_instruction);
        getPresenter().onViewReady();
        setupViews();
    }

    /**
     * Must run after setContentView, since binding looks views up in the layout just set.
     */
    private void setupViews() {
        // Views must be bound before hintText and okBtn are used below.
        ButterKnife.bind(this);
        // The presenter hides this progress when its load finishes.
        showProgress();
        String instructionJson = getIntent().getStringExtra("instruction");
        String confirmationJson = getIntent().getStringExtra("instructionConfirmation");
        // Loading runs before hintText and okBtn are set up, and the presenter's callbacks already
        // touch bound views such as the title and the worker list.
        if (confirmationJson != null) {
            confirmationMode = true;
            getPresenter().loadConfirmation(instructionJson, confirmationJson);
        } else {
            confirmationMode = false;
            getPresenter().loadInstruction(instructionJson);
        }
        String title;
        if (confirmationMode) {
            title = getString(R.string.INSTRUCTION_QR_WORKER_CONFIRMATION_TITLE);
            hintText.setText(getString(R.string.INSTRUCTION_QR_WORKER_CONFIRMATION_HINT));
        } else {
            title = getString(R.string.INSTRUCTION_QR_TITLE);
            hintText.setText(getString(R.string.INSTRUCTION_QR_HINT_TEXT));
        }
        setTitle(title);
        // In confirmation mode this listener replaces the one showDone set during loading. Both
        // open the main screen, and the done label stays.
        if (confirmationMode) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMainScreen();
                }
            });
        } else {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OfflineScaneableQRActivity.this, GenericQRReaderActivity.class);
                    // Request code 42 marks the worker scan in onActivityResult.
                    startActivityForResult(intent, 42);
                }
            });
        }
    }

    @Override
    public void showWorkers(List<SimpleInstructionWorker> workers) {
        // A new adapter and layout manager are created on every call, so each redraw after a scan
        // rebuilds the whole list.
        if (!workers.isEmpty()) {
            workerRecycler.setVisibility(View.VISIBLE);
            noWorkers.setVisibility(View.GONE);
            workerAdapter = new SimpleWorkerAdapter(this, workers);
            workerRecycler.setAdapter(workerAdapter);
            workerRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            workerRecycler.setVisibility(View.GONE);
            noWorkers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDone() {
        // Switches the button from scanning to leaving. From here on, the back button follows the
        // confirmed branches.
        okBtn.setText((getString(R.string.GLOBAL_DONE)));
        confirmed = true;
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainScreen();
            }
        });
    }

    public void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // The two flags are separate bits, so adding them equals OR-ing them. CLEAR_TOP closes any
        // screens stacked above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The presenter is created once and reused; every later call returns this same instance.
     */
    protected OfflinePresenter getPresenter() {
        if (offlinePresenter == null)
            offlinePresenter = new OfflinePresenter(this);

        return offlinePresenter;
    }

    public void closeScreen() {

    }

    public void onDataLoaded() {

    }

    @Override
    public void showTitle(String title) {
        instructionTitle.setText(title);
    }

    @Override
    public void showQrCode(String qrData) {
        QRCodeWriter barcodeEncoder = new QRCodeWriter();
        try {
            // Encodes at 512 by 512, then copies the matrix into an RGB_565 bitmap pixel by pixel,
            // black for set modules and white otherwise. On a WriterException the image is left as
            // it was.
            BitMatrix bitMatrix = barcodeEncoder.encode(qrData, BarcodeFormat.QR_CODE, 512, 512);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            // A result without the extra yields 0, and that 0 is still passed to the presenter.
            Long sasi = data.getLongExtra("sasi", 0L);
            getPresenter().onWorkerScanned(sasi);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same confirmation
        // dialog.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // An unfinished scan session and a loaded confirmation ask before leaving. A finished scan
        // session, or a confirmation whose load never reached showDone, goes straight to the main
        // screen.
        if (confirmationMode && confirmed) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.WORKER_QR_SCAN_INSTRUCTION_CANCEL_TEXT))
                    .setPositiveButton(getString(R.string.GLOBAL_CONFIRM), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            openMainScreen();
                        }
                    })
                    .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel only closes the dialog and stays on this screen.
                            dialogInterface.dismiss();

                        }
                    })
                    .show();
        } else if (!confirmationMode && !confirmed){
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.WORKER_QR_SCAN_INSTRUCTION_CANCEL_TEXT))
                    .setPositiveButton(getString(R.string.GLOBAL_CONFIRM), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            openMainScreen();
                        }
                    })
                    .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    })
                    .show();
        } else {
            openMainScreen();
        }
    }
}
