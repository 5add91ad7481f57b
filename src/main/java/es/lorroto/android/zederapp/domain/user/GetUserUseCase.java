package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.repository.CurrentUserRepository;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.k;

public class GetUserUseCase extends BaseUseCase {

    public k<UserResponse> loadEnvironment() {

        return getLocalStore()
                .b(new Function<CurrentUserRepository,UserResponse>() {
                    @Override
                    public UserResponse apply(CurrentUserRepository localstore) {
                        return localstore.getCurrentUser();
                    }
                });
    }
}
