/*
 * Singleton that reports member-session changes to the host. Every notify method resolves a
 * context and sends one CnmNotificationEnum value through CnLoginBroadCast, and the login-failure
 * notice also carries the error code and message. logout hands the same context to LogoutManager,
 * and refreshUserInfo reuses the avatar-changed notification.
 */
package app.util;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmNotificationEnum;
import com.milavan.cnloginsdk.customer.sdk.manager.LogoutManager;
import com.milavan.cnloginsdk.customer.sdk.utils.CnLoginBroadCast;

/**
 * Tells the host about the member session: each notify sends the matching CnmNotificationEnum
 * broadcast that the host's receiver (CnmBroadcastHelper) listens for.
 */
public class UserSessionManager {
    private static final UserSessionManager instance = new UserSessionManager();

    public static UserSessionManager getInstance() {
        return instance;
    }

    /**
     * Uses the CNMC config's context when both the config and its context are set, and otherwise
     * falls back to the login SDK's application context; the config is read again on every call.
     */
    private Context getContext() {
        if (CnmcConfig.getConfigInfo() != null && CnmcConfig.getConfigInfo().getContext() != null) {
            return CnmcConfig.getConfigInfo().getContext();
        }
        return DataProviderFactory.getApplicationContext();
    }

    public void notifyLoginSuccess() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_LOGIN_SUCCESS);
    }

    public void notifyAutoLoginSuccess() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_AUTO_LOGIN_SUCCESS);
    }

    /**
     * This is the only notification that carries extra data: errorCode and then errorMessage
     * follow the enum, in that order.
     */
    public void notifyLoginFailed(String errorCode, String errorMessage) {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_LOGIN_FAILED, errorCode, errorMessage);
    }

    public void notifyLoginCancel() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_LOGIN_CANCEL);
    }

    public void notifyLogout() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_LOGOUT);
    }

    public void notifyUserLogin() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_USER_LOGIN);
    }

    public void notifyChangeMobileSuccess() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_MOBILE_MODIFY_SUCCESS);
    }

    public void notifyCookieUpdated() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_COOKIE_UPDATED);
    }

    /**
     * Ends the member and the Havana session.
     */
    public void logout() {
        // Resolves its context with the same config-first, application-context-fallback lookup as
        // the broadcasts.
        LogoutManager.logout(getContext());
    }

    /**
     * Called once the user's avatar was changed on the server: the host hears
     * CNM_NOTIFY_AVATAR_MODIFY_SUCCESS and shows the new info.
     */
    public void refreshUserInfo() {
        CnLoginBroadCast.send(getContext(), CnmNotificationEnum.CNM_NOTIFY_AVATAR_MODIFY_SUCCESS);
    }
}
