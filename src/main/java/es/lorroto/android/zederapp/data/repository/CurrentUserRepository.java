/*
 * Contract that supplies the current user as a UserResponse.
 */
package es.lorroto.android.zederapp.data.repository;

import es.lorroto.android.zederapp.data.entity.user.UserResponse;

public interface CurrentUserRepository {


    UserResponse getCurrentUser();
}
