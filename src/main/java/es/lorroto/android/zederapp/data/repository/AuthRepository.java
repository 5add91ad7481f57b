/*
 * Contract for login, password reset and password change keyed by a numeric user id;
 * MockAuthRepository implements it with canned and random results.
 */
package es.lorroto.android.zederapp.data.repository;

import es.lorroto.android.zederapp.data.entity.user.UserResponse;

public interface AuthRepository {

    UserResponse login(Long userId, String password);

    void resetPassword(Long userId);

    void changePassword(Long userId, String oldPassword, String newPassword, String confirmPassword);

}
