/*
 * Queues confirmation of an instruction for a given worker id as a persistent, network-bound,
 * low-priority job. onAdded raises the shared OfflineJobHelper counter. onRun hands the worker id,
 * the instruction and that count to InstructionEntityUseCase and then lowers the counter. onCancel
 * stores a FailedJob tagged CONFIRM_INSTRUCTION.
 */
package es.lorroto.android.zederapp.domain.offline;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import util.log.Logger;
import es.lorroto.android.zederapp.data.util.OfflineJobHelper;
import es.lorroto.android.zederapp.data.entity.job.FailedJob;
import es.lorroto.android.zederapp.data.entity.job.FailedJobManager;
import es.lorroto.android.zederapp.domain.instruction.InstructionEntityUseCase;

import java.util.Date;

public class ConfirmInstructionWithIdJob extends Job {

    String instruction;
    // The worker's id: stored jobs keep the field under this name
    Long instructionId;
    public ConfirmInstructionWithIdJob(String instruction, Long workerId) {
        // It is in the same "add_instruction" group as the other instruction jobs, so they run one
        // at a time; PRIORITY_LOW (0) ranks it below their PRIORITY_HIGH (1000).
        super(new Params(JobPriority.PRIORITY_LOW).requireNetwork().persist().groupBy("add_instruction").addTags(new String[]{"CONFIRM_INSTRUCTION"}));
        this.instruction = instruction;
        instructionId = workerId;
    }

    @Override
    public void onAdded() {
        Logger.log("onAdded offline instruction confirm");
        OfflineJobHelper.getInstance().increment();
    }

    @Override
    public void onRun() {
        Logger.log("onRun offline instruction confirm");
        new InstructionEntityUseCase().confirmInstructionForWorkerFromQueue(instructionId, instruction, OfflineJobHelper.getInstance().getCount());
        // This is not reached when the use case throws, so the counter then keeps counting this
        // job.
        OfflineJobHelper.getInstance().decrement();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Logger.log("onCancel offline instruction confirm");
        // Record the job as failed
        FailedJobManager.addFailedJob(new FailedJob("CONFIRM_INSTRUCTION", new Date().getTime() / 1000, throwable.getMessage()));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Logger.log("shouldReRunOnThrowable offline instruction confirm");
        return null;
    }
}
