/*
 * Picks the first screen after login from the user data by testing conditions in a fixed priority
 * order.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;

public class UserStartScreenMapper {

    public static StartupFlow resolveStartScreen(UserResponse userResponse) {

        // A server password reset outranks every later check, and a null flag counts as not reset.
        if(Boolean.TRUE.equals(userResponse.getData().getPasswordResetByServer())){
            return StartupFlow.CHANGE;
        } else if (
                userResponse.getData().getRemainingSkipDays() != null
                        && userResponse.getData().getRemainingSkipDays() == 0) {
            return StartupFlow.DOCUMENTSREVIEW;
        } else if (!userResponse.getData().isReviewProcessComplete()) {
            return StartupFlow.FIRSTLOGIN;
        } else {
            return StartupFlow.HOME;
        }
    }
}
