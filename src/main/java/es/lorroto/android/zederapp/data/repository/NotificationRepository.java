/*
 * Contract for push registration given a user id and password; MockNotificationRepository ignores
 * both.
 */
package es.lorroto.android.zederapp.data.repository;

public interface NotificationRepository {

    void register(Long userId, String password);
}
