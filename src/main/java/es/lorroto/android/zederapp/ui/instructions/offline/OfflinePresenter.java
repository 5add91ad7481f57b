/*
 * Drives the offline instruction screen from JSON handed over by the activity. loadInstruction
 * unwraps a MetaEntity into a SimpleInstructionEntity and shows its title, its workers and the raw
 * JSON as a QR code. onWorkerScanned then marks scanned workers on that same instruction until all
 * of them are checked. loadConfirmation instead shows only the instruction's owner, encodes the
 * confirmation JSON and reports done at once.
 */
package es.lorroto.android.zederapp.ui.instructions.offline;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.util.InstructionWorkerAssigner;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionConfirmationEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public class OfflinePresenter extends BasePresenterImpl<OfflinePresenter.OfflineView> {
    /**
     * Set by either load method. onWorkerScanned relies on it having been set by a load.
     */
    SimpleInstructionEntity instruction = null;
    InstructionConfirmationEntity confirmation = null;

    public OfflinePresenter(OfflineView view) {
        super(view);
    }

    public void onViewReady() {

    }

    public void loadInstruction(String instructionJson) {
        MetaEntity meta = new Gson().fromJson(instructionJson, MetaEntity.class);
        try {
            // Any failure while decoding the inner data or showing it is printed and swallowed,
            // and progress is hidden either way.
            this.instruction = new Gson().fromJson(meta.getDataJson(), SimpleInstructionEntity.class);
            if (isViewAttached()) {
                getView().showTitle(instruction.getTitle());
                getView().showWorkers(instruction.getWorkerLists());
                // The QR carries the whole wrapped instruction, not just the inner data.
                getView().showQrCode(instructionJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgress();
    }

    public void loadConfirmation(String instructionJson, String confirmationJson) {
        MetaEntity instructionMeta = new Gson().fromJson(instructionJson, MetaEntity.class);
        MetaEntity confirmationMeta = new Gson().fromJson(confirmationJson, MetaEntity.class);
        try {
            this.instruction = new Gson().fromJson(instructionMeta.getDataJson(), SimpleInstructionEntity.class);
            this.confirmation = new Gson().fromJson(confirmationMeta.getDataJson(), InstructionConfirmationEntity.class);
            if (isViewAttached()) {
                getView().showTitle(instruction.getTitle());

            }
            List<SimpleInstructionWorker> list = new ArrayList<>();
            // The confirmation lists a single entry built from the instruction owner instead of
            // the instruction's workers.
            list.add(new SimpleInstructionWorker(instruction.getOwner()));
            if (isViewAttached()) {
                getView().showWorkers(list);
                getView().showQrCode(confirmationJson);
                getView().showDone();
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isViewAttached()) {
                hideProgress();
            }
        }
    }

    public void onWorkerScanned(Long sasi) {
        // Only a non-null result from checkWorker redraws the list. Completion is checked on every
        // scan, whatever that result was.
        if (InstructionWorkerAssigner.checkWorker(sasi, instruction) != null) {
            if (isViewAttached()) {
                getView().showWorkers(instruction.getWorkerLists());
            }
        }
        if (InstructionWorkerAssigner.allWorkersChecked(instruction)) {
            if (isViewAttached()) {
                getView().showDone();
            }
        }
    }

    public interface OfflineView extends MvpView {
        void showWorkers(List<SimpleInstructionWorker> workers);
        void showTitle(String title);
        void showQrCode(String qrData);
        void showDone();
    }
}
