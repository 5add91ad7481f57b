/*
 * Runs the checks and builds the data behind the offline confirmation screen. checkIfCanDo loads
 * the cached worker instruction types off the main thread and answers through showResult with a
 * not-assigned message, a type-not-allowed message, or null when both checks pass.
 * serializeInstruction and buildConfirmation each wrap an entity in a MetaEntity with a sync type
 * and "1" and return its JSON. The queue methods pass the built data on for offline sync and only
 * surface failures. The activity calls checkIfCanDo first, and only after a null result does it
 * call the builders and then the queue methods.
 */
package es.lorroto.android.zederapp.ui.workerofflineconfirmation;

import ch.zeder.app.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import es.lorroto.android.zederapp.data.util.InstructionWorkerAssigner;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionConfirmationEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionConfirmation;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.meta.Meta;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.domain.InstructionTypes;
import es.lorroto.android.zederapp.domain.instruction.InstructionEntityUseCase;
import es.lorroto.android.zederapp.domain.instruction.InstructionUseCase;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import java.util.List;

public class WorkerOfflineConfirmationPresenter extends BasePresenterImpl<WorkerOfflineConfirmationPresenter.WorkerOfflineConfirmationView> {

    public WorkerOfflineConfirmationPresenter(WorkerOfflineConfirmationView view) {
        super(view);
    }

    /**
     * Nothing to prepare; the activity calls it after checkIfCanDo.
     */
    public void start() {

    }

    public void checkIfCanDo(final SimpleInstructionEntity instruction){
        // onError is empty, so if the cached types cannot be read, showResult is never called and
        // no action panel appears.
        new InstructionTypes().getCachedWorkerTypes().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<List<InstructionTypeEntity>>() {
            @Override
            public void onSuccess(List<InstructionTypeEntity> instructionTypes) {
                handleTypes(instructionTypes);
            }

            public void handleTypes(List<InstructionTypeEntity> instructionTypes){
                timber.log.Timber.d("checkIfCanDo");
                // The assignment of the logged-in user, read as a long from preferences under the
                // login key, is checked first, so an unassigned worker gets that message even when
                // the type is also invalid.
                if(!InstructionWorkerAssigner.containsWorker(PreferencesStore.getInstance().getLong(PreferenceKey.LOGIN_USERNAME.getKey()), instruction)){
                    // Each outcome reaches the view only while it is attached.
                    if(isViewAttached()){
                        getView().showResult(getView().getContext().getString(R.string.INSTRUCTION_QR_ERROR_WORKER_NOT_FOUND_TEXT));
                    }
                }else if (!InstructionWorkerAssigner.isTypeValid(instructionTypes, instruction)){
                    if(isViewAttached()){
                        getView().showResult(getView().getContext().getString(R.string.INSTRUCTION_QR_ERROR_WORKER_UNABLE_TEXT));
                    }
                }else{
                    // Both checks passed; null tells the view to show the confirm action.
                    if(isViewAttached()){
                        getView().showResult(null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    public String serializeInstruction(SimpleInstructionEntity instruction){
        // A round trip through Gson turns the entity into a JSON tree to serve as the data part;
        // getAsJsonObject then needs an object, so a null instruction, serialised as JSON null,
        // throws.
        JsonElement jsonObject =  new Gson().fromJson(new Gson().toJson(instruction), JsonElement.class);
        // Same "1" as in buildConfirmation; only the sync type differs between the two.
        Meta meta = new Meta(SyncEntity.instruction, "1");
        JsonObject dataJson = jsonObject.getAsJsonObject();
        MetaEntity metaEntity = new MetaEntity(meta, dataJson);
        return new Gson().toJson(metaEntity);
    }

    /**
     * Written by the observer in buildConfirmation and read right after; the empty onError leaves
     * the previous value, possibly null, in place.
     */
    UserResponse user;
    public String buildConfirmation(final SimpleInstructionEntity instruction){

        GetUserUseCase getUser = new GetUserUseCase();

        // No scheduler is set, so getUser must deliver during subscribe for user to be filled
        // before the next statement reads it.
        getUser.getUser().subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
            @Override
            public void onSuccess(UserResponse userResponse) {
                setUser(userResponse);
            }

            public void setUser(UserResponse userResponse) {
                user = userResponse;
            }

            @Override
            public void onError(Throwable t) {

            }
        });

        // Pairs the user's data with the instruction; the activity reads the guid back from this
        // entity's instruction.
        InstructionConfirmationEntity instructionConfirmationEntity = new InstructionConfirmationEntity(new SimpleUserEntity(user.getData()), new SimpleInstructionConfirmation(instruction));
        JsonElement jsonObject =  new Gson().fromJson(new Gson().toJson(instructionConfirmationEntity), JsonElement.class);
        Meta meta = new Meta(SyncEntity.instructionConfirmation, "1");
        JsonObject dataJson = jsonObject.getAsJsonObject();
        MetaEntity metaEntity = new MetaEntity(meta, dataJson);
        return new Gson().toJson(metaEntity);
    }

    /**
     * Queues the job that adds the instruction JSON offline. The boolean result is ignored, and a
     * failure goes to handleError with the view's context while the view is attached. Both
     * run on the one thread of Schedulers.single(), in the order they are called, so the
     * instruction's job is queued before the job of its confirmation.
     */
    public void queueAddInstruction(String jsonInstruction){
        InstructionUseCase instructionUseCase = new InstructionUseCase();
        // The Disposable is not stored, so leaving the screen does not cancel the queued job.
        instructionUseCase.queueAddInstruction(jsonInstruction).subscribeOn(io.reactivex.schedulers.Schedulers.single()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(isViewAttached()){
                            handleError(getView().getContext(), throwable);
                        }
                    }
                }
        );
    }

    /**
     * Queues the offline confirmation of the instruction with guid. The guid may be empty when no
     * confirmation type matched. As above, failures reach handleError only while the view is
     * attached.
     */
    public void queueConfirmInstruction(String guid){
        InstructionEntityUseCase instructionEntityUseCase = new InstructionEntityUseCase();
        instructionEntityUseCase.queueConfirmInstruction(guid).subscribeOn(io.reactivex.schedulers.Schedulers.single()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(isViewAttached()){
                            handleError(getView().getContext(), throwable);
                        }
                    }
                }
        );
    }

    /**
     * The only extra callback: null reports success, and any other value is the message to show.
     */
    public interface WorkerOfflineConfirmationView extends MvpView{
        void showResult(String message);
    }
}
