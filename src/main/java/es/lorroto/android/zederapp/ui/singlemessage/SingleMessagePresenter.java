/*
 * Loads one inbox message and carries out the screen's confirm, reject and archive requests. Each
 * request is a use case run on the io scheduler, with its result handled on the main thread. Every
 * call into the view is guarded by isViewAttached. fetchMessage is the shared refresh step: the
 * first load uses it, and the confirm and reject successes call it again, so the screen is redrawn
 * from the fetched message. Archiving ends the screen whether it succeeds or fails.
 */
package es.lorroto.android.zederapp.ui.singlemessage;

import es.lorroto.android.zederapp.data.entity.inbox.InboxDataActionEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.domain.inbox.DeleteInboxMessageUseCase;
import es.lorroto.android.zederapp.domain.inbox.GetInboxMessageUseCase;
import es.lorroto.android.zederapp.domain.inbox.MarkInboxReadUseCase;
import es.lorroto.android.zederapp.domain.inbox.SendInboxUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class SingleMessagePresenter extends BasePresenterImpl<SingleMessagePresenter.SingleMessageView> {

    public SingleMessagePresenter(SingleMessageView baseView) {
        super(baseView);
    }

    /**
     * showProgress runs even when no view is attached, and in that case no fetch starts.
     */
    public void loadCurrentMessage(){
        showProgress();
        if (isViewAttached()) {
            fetchMessage(getView().getMessageId());
        }
    }

    /**
     * Used for the first load and again after each confirm or reject, so every redraw follows the
     * same path.
     */
    public void fetchMessage(String messageId){
        new GetInboxMessageUseCase().getInboxMessage(messageId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<InboxMessageEntity>() {
                @Override
                public void onSuccess(InboxMessageEntity message) {
                    // hideProgress is called before the attach check. It balances the progress
                    // shown by loadCurrentMessage or by a button click.
                    hideProgress();
                    if (isViewAttached()) {
                        getView().showMessage(message);
                        getView().showAction(message.getAction());
                        // A rejected message shows only the rejected footer. Otherwise
                        // showConfirmed is called; for example, isConfirmed true brings up the
                        // confirmed footer with the action's confirmed date, and false changes
                        // nothing.
                        if(!message.isRejected()) {
                            getView().showConfirmed(message.isConfirmed(), message.getAction().getDateConfirmed());
                        } else {
                            getView().showRejected(message.isRejected(), message.getAction().getDateRejected());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) {
                        // Errors go to handleError with the view's context. No view method is
                        // called on this path.
                        handleError(getView().getContext(), e);
                    }
                }
            });
    }

    public void confirmMessage(final String messageId){
        // Confirming sends the confirmation. The success path fetches it again so the footer and
        // buttons reflect the new state.
        new MarkInboxReadUseCase().markRead(messageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The Boolean result is not read. Any success starts the fetch that
                        // redraws the message.
                        fetchMessage(messageId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    public void rejectMessage(final String messageId){
        // Rejecting marks the message rejected on the server (it is not deleted), then fetches it
        // again by the same id to redraw the screen with its rejected footer.
        new DeleteInboxMessageUseCase().reject(messageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // As in confirmMessage, the result value is not read, and any success
                        // redraws the message by fetching it again.
                        fetchMessage(messageId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    /**
     * Archiving goes through SendInboxUseCase.archive. The screen is left on success through goBack
     * and on failure through finish.
     */
    public void archiveMessage(final String messageId){
        // Progress is hidden only on success. On failure the screen is finished instead.
        showProgress();
        new SendInboxUseCase().archive(messageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        hideProgress();
                        if(isViewAttached()) {
                            getView().goBack();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()){
                            handleError(getView().getContext(), e);
                            // The screen closes after the error has been passed to handleError.
                            getView().finish();
                        }
                    }
                });
    }

    /**
     * The screen operations this presenter calls. getMessageId lets loadCurrentMessage ask the
     * view which message to load.
     */
    public interface SingleMessageView extends MvpView{

        void showAction(InboxDataActionEntity action);

        void showMessage(InboxMessageEntity message);

        void showConfirmed(boolean isConfirmed, Long date);

        void showRejected(boolean isRejected, Long date);

        String getMessageId();

        void goBack();
    }
}
