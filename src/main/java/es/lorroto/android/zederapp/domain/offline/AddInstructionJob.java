/*
 * Queues creation of an instruction as a persistent, network-bound, high-priority job. onAdded
 * raises the shared OfflineJobHelper counter. onRun passes the instruction and the current count
 * to InstructionUseCase and then lowers the counter. onCancel records a FailedJob tagged
 * ADD_INSTRUCTION.
 */
package es.lorroto.android.zederapp.domain.offline;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import util.log.Logger;
import es.lorroto.android.zederapp.data.util.OfflineJobHelper;
import es.lorroto.android.zederapp.data.entity.job.FailedJob;
import es.lorroto.android.zederapp.data.entity.job.FailedJobManager;
import es.lorroto.android.zederapp.domain.instruction.InstructionUseCase;

import java.util.Date;

public class AddInstructionJob extends Job {

    private String instruction;
    public AddInstructionJob(String instruction) {
        // Jobs in the "add_instruction" group run one at a time, so this job runs in turn with the
        // confirm jobs that share the group; persist() keeps it stored so it survives app
        // restarts.
        super(new Params(JobPriority.PRIORITY_HIGH).requireNetwork().persist().groupBy("add_instruction").addTags(new String[]{"ADD_INSTRUCTION"}));
        this.instruction = instruction;
    }

    @Override
    public void onAdded() {
        Logger.log("onAdded offline instruction");
        OfflineJobHelper.getInstance().increment();
    }

    @Override
    public void onRun() {
        Logger.log("onRun offline instruction");
        new InstructionUseCase().createInstructionFromQueue(instruction, OfflineJobHelper.getInstance().getCount());
        // This is skipped if the use case throws, so the counter then still includes this job.
        OfflineJobHelper.getInstance().decrement();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Logger.log("onCancel offline instruction");
        // Record the job as failed
        FailedJobManager.addFailedJob(new FailedJob("ADD_INSTRUCTION", new Date().getTime() / 1000, throwable.getMessage()));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Logger.log("shouldReRunOnThrowable offline instruction");
        return null;
    }
}
