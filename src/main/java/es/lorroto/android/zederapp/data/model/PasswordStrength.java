/*
 * Grades a password and gives each grade a color resource id and a percentage. The percentage
 * rises 0, 20, 40, 70, 100 from the invalid grades to STRONG.
 */
package es.lorroto.android.zederapp.data.model;

import ch.zeder.app.R;

public enum PasswordStrength {
    /**
     * The four invalid grades share one color and 0, so only the constant itself tells them apart.
     */
    INVALID(R.color.passwordInvalid, 0),
    INVALID_LENGTH(R.color.passwordInvalid, 0),
    INVALID_SYMBOL(R.color.passwordInvalid, 0),
    INVALID_EMPTY(R.color.passwordInvalid, 0),
    WEAK(R.color.passwordWeak, 20),
    MEDIUM(R.color.passwordMedium, 40),
    GOOD(R.color.passwordGood, 70),
    STRONG(R.color.passwordStrong, 100);

    private int colorId;

    private int percentage;

    PasswordStrength(int colorId, int percentage) {
        this.colorId = colorId;
        this.percentage = percentage;
    }

    public int getColorId() {
        return this.colorId;
    }

    public int getPercentage() {
        return percentage;
    }
}
