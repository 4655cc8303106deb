package app.util;

import android.text.TextUtils;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.station.MilavanRuntime;

/**
 * The logged-in user's account (login session) by the station user id.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's account, or null when nobody is logged in. */
    public CnUserInfo getUserInfo() {
        return CNLoginManager.getUserInfo();
    }

    /** The account of the given user, or null when that user is not the one logged in. */
    public CnUserInfo getUser(String userId) {
        String current = MilavanRuntime.getInstance().getUserId();
        if (TextUtils.isEmpty(userId) || (!TextUtils.isEmpty(current) && !userId.equals(current))) {
            return null;
        }
        return CNLoginManager.getUserInfo();
    }
}
