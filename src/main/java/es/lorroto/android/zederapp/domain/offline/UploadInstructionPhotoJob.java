/*
 * Queues upload of a photo file for an instruction as a persistent, network-bound, low-priority
 * job. onAdded raises the shared OfflineJobHelper counter. onRun passes the file, the guid and
 * that count to InstructionMediaUploadUseCase and then lowers the counter. onCancel records a
 * FailedJob tagged UPLOAD_INSTRUCTION_PHOTO.
 */
package es.lorroto.android.zederapp.domain.offline;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import util.log.Logger;
import es.lorroto.android.zederapp.data.util.OfflineJobHelper;
import es.lorroto.android.zederapp.data.entity.job.FailedJob;
import es.lorroto.android.zederapp.data.entity.job.FailedJobManager;
import es.lorroto.android.zederapp.domain.instruction.InstructionMediaUploadUseCase;

import java.io.File;
import java.util.Date;

public class UploadInstructionPhotoJob extends Job {

    File photo;
    // The instruction's guid: stored jobs keep the field under this name
    String photoName;
    public UploadInstructionPhotoJob(File file, String instructionGuid) {
        // There is no groupBy, so unlike the instruction jobs this upload is not made to wait for
        // them; its tag array is empty.
        super(new Params(JobPriority.PRIORITY_LOW).requireNetwork().persist().addTags(new String[0]));
        photo = file;
        photoName = instructionGuid;
    }

    @Override
    public void onAdded() {
        OfflineJobHelper.getInstance().increment();
    }

    @Override
    public void onRun() {
        new InstructionMediaUploadUseCase().uploadMediaFromQueue(photo, photoName, OfflineJobHelper.getInstance().getCount());
        // This runs only after the upload use case returns without throwing.
        OfflineJobHelper.getInstance().decrement();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Logger.log("onCancel offline pic");
        // Record the job as failed
        FailedJobManager.addFailedJob(new FailedJob("UPLOAD_INSTRUCTION_PHOTO", new Date().getTime() / 1000, throwable.getMessage()));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Logger.log("shouldReRunOnThrowable offline pic");
        return null;
    }
}
