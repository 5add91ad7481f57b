package es.lorroto.android.zederapp.ui.resetpassword;

import es.lorroto.android.zederapp.domain.user.GetUsernameUseCase;
import es.lorroto.android.zederapp.domain.user.LogoutUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class ResetPasswordPresenter extends BasePresenterImpl<ResetPasswordPresenter.ResetPasswordView> {

    public ResetPasswordPresenter(ResetPasswordView baseView) {
        super(baseView);
    }

    /**
     * Fills the field with the stored user id as decimal text. Errors go only to c.a.a_2.a and
     * leave the field unchanged.
     */
    public void loadUsername(){
        new GetUsernameUseCase().loadEnvironment()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new io.reactivex.e.a_2<Long>() {
                    @Override
                    public void c_(Long usr) {
                        if(isViewAttached()){
                            getView().setUsername(String.valueOf(usr));
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        c.a.a_2.a(e);
                    }
                });

    }

    /**
     * Progress is shown before the request. On success it is hidden and the success dialog shown
     * only while the view is attached; otherwise nothing on screen is updated.
     */
    public void resetPassword(Long usr){
        showProgress();
        new LogoutUseCase().logout(usr)
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new io.reactivex.e.a_2<Boolean>() {
                    @Override
                    public void c_(Boolean loggedOut) {
                        if(isViewAttached()){
                            getView().hideProgress();
                            getView().showResetSuccess();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        handleError(getView().getContext(), e);
                    }
                });
    }

    /**
     * Callbacks the presenter makes on the screen.
     */
    public interface ResetPasswordView extends MvpView{

        void setUsername(String usr);

        void showResetSuccess();

    }
}
