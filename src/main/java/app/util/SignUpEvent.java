package app.util;

import java.util.List;

/**
 * Asks the query screen to sign parcels up for home delivery: the receiver numbers shown in the
 * sign-up dialog and the station order codes to sign.
 */
public class SignUpEvent {
    private final List<String> signUpName;
    private final List<String> signUpCode;

    public SignUpEvent(List<String> signUpName, List<String> signUpCode) {
        this.signUpName = signUpName;
        this.signUpCode = signUpCode;
    }

    public List<String> getSignUpName() {
        return signUpName;
    }

    public List<String> getSignUpCode() {
        return signUpCode;
    }
}
