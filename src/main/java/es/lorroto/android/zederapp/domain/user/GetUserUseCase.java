/*
 * Emits the current user held by the local CurrentUserRepository, with no network call;
 * LoginUseCase falls back to it when a local credential check succeeds.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.repository.CurrentUserRepository;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class GetUserUseCase extends BaseUseCase {

    public Single<UserResponse> getUser() {

        return getLocalStore()
                .map(new Function<CurrentUserRepository,UserResponse>() {
                    @Override
                    public UserResponse apply(CurrentUserRepository localstore) {
                        // The user is read at subscription time, so it reflects what is stored
                        // then.
                        return localstore.getCurrentUser();
                    }
                });
    }
}
