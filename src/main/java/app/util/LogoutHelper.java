package app.util;

/**
 * Resets what the employee login SDK keeps for the signed-in account once it logs out.
 */
public class LogoutHelper {
    private static final LogoutHelper instance = new LogoutHelper();

    public static LogoutHelper getInstance() {
        return instance;
    }

    public void onLogout() {
        LogoutNotifier.setEnableReviseName(false);
    }
}
