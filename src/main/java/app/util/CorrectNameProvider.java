package app.util;

import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

/**
 * Whether the name correction of the employee login is offered, and who decides it for an
 * account. Off until the host enables it with a checker.
 */
public class CorrectNameProvider {

    public interface Checker {
        boolean canCorrectName(CnFullInfo fullInfo);
    }

    private static volatile Checker checker;

    public static boolean isEnabled() {
        return checker != null;
    }

    public static Checker getChecker() {
        return checker;
    }

    public static void setChecker(Checker value) {
        checker = value;
    }
}
