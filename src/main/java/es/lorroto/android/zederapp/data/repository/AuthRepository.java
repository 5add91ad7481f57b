package es.lorroto.android.zederapp.data.repository;

import es.lorroto.android.zederapp.data.entity.user.UserResponse;

public interface AuthRepository {

    UserResponse login(Long idCompany, String password);

    /**
     * Reports failure only by throwing, since it returns nothing.
     */
    void validateSession(Long sessionKey);

    void updateProfile(Long idCompany, String oldPassword, String newEmail, String newPassword);

}
