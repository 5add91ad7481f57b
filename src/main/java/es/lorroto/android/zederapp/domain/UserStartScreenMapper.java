package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.DateFormats.LoginType;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;

public class UserStartScreenMapper {

    /**
     * Checks run in priority order: a server password reset wins over skip days, and skip days win
     * over an incomplete review.
     */
    public static LoginType resolveStartScreen(UserResponse userResponse) {

        // The null test on remaining skip days must come first, because comparing a null boxed
        // value with 0 throws NullPointerException.
        if(userResponse.getData().getPasswordResetByServer()){
            return LoginType.CHANGE;
        } else if (
                userResponse.getData().getRemainingSkipDays() != null
                        && userResponse.getData().getRemainingSkipDays() == 0) {
            return LoginType.DOCUMENTSREVIEW;
        } else if (!userResponse.getData().isReviewProcessComplete()) {
            return LoginType.FIRSTLOGIN;
        } else {
            return LoginType.HOME;
        }
    }
}
