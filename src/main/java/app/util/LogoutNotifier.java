package app.util;

import com.milavan.cnloginsdk.network.callback.SeizeMobileLogoutCallback;

/**
 * Holds what the login SDK hands from a logout to the next login screen: the callback to run there
 * after a mobile take-over, and whether the account may revise its name.
 */
public class LogoutNotifier {
    private static volatile SeizeMobileLogoutCallback seizeMobileLogoutCallback;
    private static volatile boolean enableReviseName;

    public static void register(SeizeMobileLogoutCallback callback) {
        seizeMobileLogoutCallback = callback;
    }

    public static SeizeMobileLogoutCallback getSeizeMobileLogoutCallback() {
        return seizeMobileLogoutCallback;
    }

    public static void clearSeizeMobileLogoutCallback() {
        seizeMobileLogoutCallback = null;
    }

    public static void setEnableReviseName(Boolean enable) {
        enableReviseName = enable != null && enable;
    }

    public static boolean isEnableReviseName() {
        return enableReviseName;
    }
}
