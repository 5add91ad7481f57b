package es.lorroto.android.zederapp.ui.qrreader;

import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.domain.GetLocationByIdUseCase;
import es.lorroto.android.zederapp.domain.instruction.InstructionEntityUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class QRReaderPresenter extends BasePresenterImpl<QRReaderPresenter.View2> {


    public interface View2 extends MvpView {
        void openLocationsList(Long id);
        void openWorkerInfo(Long id);
    }

    public QRReaderPresenter(View2 view) {
        super(view);
    }

    public void sendOfflineConfirmation(String sInstructionId, Long sasi) {
        InstructionEntityUseCase instructionEntityUsecase = new InstructionEntityUseCase();
        instructionEntityUsecase.saveInstructionEvent(sInstructionId, sasi)
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new io.reactivex.e.a_2<Boolean>() {
                    @Override
                    public void c_(Boolean value) {
                        handleConfirmation(value);
                    }

                    void handleConfirmation(Boolean value) {
                            c.a.a_2.a("offline instruction confirmation successed");
                    }


                    @Override
                    public void a(Throwable e) {
                        c.a.a_2.a("offline instruction confirmation failed");
                    }

                });
    }

    public void loadLocationForOwner(final Long id) {
        GetLocationByIdUseCase locationsUseCase = new GetLocationByIdUseCase();
        locationsUseCase.getLocationById(id)
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new io.reactivex.e.a_2<LocationResponse>() {
                    @Override
                    public void c_(LocationResponse value) {
                        handleLocation(value);
                    }

                    void handleLocation(LocationResponse locationResponse) {
                        if (!locationResponse.getData().getLocations().isEmpty()) {
                            if (isViewAttached()) {
                                getView().openLocationsList(id);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().openWorkerInfo(id);
                            }
                        }
                    }


                    @Override
                    public void a(Throwable e) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), e);
                        }
                    }

                });
    }
}
