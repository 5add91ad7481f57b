/*
 * Stands in for the auth backend. login parses a UserResponse from the bundled
 * login/normalLogin.json asset with Gson. resetPassword waits two seconds, then throws a wrapped
 * ResponseCode400Exception on about half its calls. changePassword hands the work to
 * PasswordUpdater. Every failure reaches the caller as an unchecked RuntimeException.
 */
package es.lorroto.android.zederapp.data.fake;

import android.os.SystemClock;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.api.PasswordUpdater;
import es.lorroto.android.zederapp.data.AssetReader;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode400Exception;
import es.lorroto.android.zederapp.data.repository.AuthRepository;

import java.util.Random;

/**
 * Login always succeeds with canned data. resetPassword fails at random.
 */
public class MockAuthRepository implements AuthRepository {

    /**
     * Last draw from random, overwritten on each resetPassword call and compared against
     * failureThreshold.
     */
    private float randomValue;
    private float failureThreshold;
    private Random random;

    public MockAuthRepository() {
        this.random = new Random();
        this.failureThreshold = 0.5f;
    }

    @Override
    public UserResponse login(Long userId, String password) {
        UserResponse loginValue = null;
        try {
            loginValue = new Gson().fromJson(loadUserJson(), UserResponse.class);

        } catch (Exception e) {
            // Any read or parse failure is rethrown unchecked, so login declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
        return loginValue;

    }

    @Override
    public void resetPassword(Long userId) {
        // nextFloat returns a value in [0, 1), so with the 0.5 threshold a draw of 0.3 throws and
        // 0.7 returns normally.
        randomValue = random.nextFloat();

        // Blocks the calling thread for two seconds before the outcome is decided.
        SystemClock.sleep(2000);

        if (this.randomValue < this.failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }
    }

    @Override
    public void changePassword(Long userId, String oldPassword, String newPassword, String confirmPassword) {
        try {
            new PasswordUpdater().updatePassword(userId, oldPassword, newPassword, confirmPassword);
        } catch (Exception e) {
            // Errors from PasswordUpdater, checked or not, are wrapped in RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private String loadUserJson() {

        return AssetReader.readAsset("login/normalLogin.json");
    }
}
