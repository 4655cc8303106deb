package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.config.Config;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.utils.SecurityGuardUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;

import java.util.Collection;
import java.util.Map;

/**
 * The employee login session of the login SDK: the login info (session id, refresh token, account
 * and employee) kept through SecurityGuardUtil, and the full account info kept through
 * SharePreUtil. While no SDK login info is held, the ids come from the member session
 * (LoginInfoContainer).
 */
public class CnLoginSession {
    private static final CnLoginSession instance = new CnLoginSession();

    private CnLoginInfo cnLoginInfo;
    private CnFullInfo cnFullInfo;

    public static CnLoginSession getInstance() {
        return instance;
    }

    public Context getContext() {
        if (Config.context != null) {
            return Config.context;
        }
        return DataProviderFactory.getApplicationContext();
    }

    public synchronized CnLoginInfo getCnLoginInfo() {
        if (cnLoginInfo == null) {
            cnLoginInfo = SecurityGuardUtil.getCnLoginInfo();
        }
        return cnLoginInfo;
    }

    public synchronized void setCnLoginInfo(CnLoginInfo info) {
        cnLoginInfo = info;
        if (info != null) {
            SecurityGuardUtil.setCnLoginInfo(info);
            SharePreUtil.setSid(getContext(), info.getSessionId());
            SharePreUtil.setToken(getContext(), info.getRefreshToken());
            if (info.getCnAccountId() != null) {
                SharePreUtil.setCnAccountId(getContext(), info.getCnAccountId());
            }
            if (info.getEmployeeId() != null) {
                SharePreUtil.setEmployeeId(getContext(), info.getEmployeeId());
            }
        }
    }

    public synchronized CnFullInfo getCnFullInfo() {
        return cnFullInfo;
    }

    /**
     * Keeps the full info in memory and stores it; null forgets the cached copy.
     */
    public synchronized void setCnFullInfo(CnFullInfo info) {
        cnFullInfo = info;
        SharePreUtil.setCnFullInfo(getContext(), info == null ? null : com.alibaba.fastjson.JSON.toJSONString(info));
    }

    /**
     * Keeps the full info in memory only (it was just read from the store).
     */
    public synchronized void saveCnFullInfo(CnFullInfo info) {
        cnFullInfo = info;
    }

    /**
     * The full info's user; while no full info is held, the signed-in account of the member
     * session (its account id), or null when nobody is signed in.
     */
    public CnUserInfo getCnUserInfo() {
        CnFullInfo fullInfo = getCnFullInfo();
        if (fullInfo == null) {
            Long accountId = getCnAccountId();
            if (accountId == null) {
                return null;
            }
            CnUserInfo user = new CnUserInfo();
            user.setCnAccountId(accountId);
            return user;
        }
        return fullInfo.getCnUserInfo() != null ? fullInfo.getCnUserInfo() : fullInfo;
    }

    public String getCnSid() {
        CnLoginInfo info = getCnLoginInfo();
        if (info != null && !TextUtils.isEmpty(info.getSessionId())) {
            return info.getSessionId();
        }
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        return sessionInfo == null ? null : sessionInfo.getSessionId();
    }

    public String getCnToken() {
        CnLoginInfo info = getCnLoginInfo();
        if (info != null && !TextUtils.isEmpty(info.getRefreshToken())) {
            return info.getRefreshToken();
        }
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        return sessionInfo == null ? null : sessionInfo.getRefreshToken();
    }

    public Long getCnAccountId() {
        CnLoginInfo info = getCnLoginInfo();
        if (info != null && info.getCnAccountId() != null) {
            return info.getCnAccountId();
        }
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        return sessionInfo == null ? null : sessionInfo.getCnAccountId();
    }

    public Long getCnEmployeeId() {
        CnLoginInfo info = getCnLoginInfo();
        if (info != null && info.getEmployeeId() != null) {
            return info.getEmployeeId();
        }
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        return sessionInfo == null ? null : sessionInfo.getEmployeeId();
    }

    /**
     * The employee id as text, null without one.
     */
    public String getEmployeeId() {
        Long id = getCnEmployeeId();
        return id == null ? null : String.valueOf(id);
    }

    /**
     * The app key of the login SDK's data provider.
     */
    public String getAppKey() {
        if (DataProviderFactory.getDataProvider() == null) {
            return null;
        }
        return DataProviderFactory.getDataProvider().getAppkey();
    }

    /**
     * The source the SDK's calls name: the app key.
     */
    public String getRequestSource() {
        return getAppKey();
    }

    /**
     * Forgets the login info, in memory and in the stores.
     */
    public synchronized void clearSession() {
        cnLoginInfo = null;
        SecurityGuardUtil.setCnLoginInfo(new CnLoginInfo());
        SharePreUtil.setSid(getContext(), null);
        SharePreUtil.setToken(getContext(), null);
    }

    /**
     * Forgets the login info and the full info.
     */
    public synchronized void clear() {
        clearSession();
        cnFullInfo = null;
        SharePreUtil.clear(getContext());
    }

    /**
     * Writes the session's cookies: ext "cookies" holds cookie strings ("name=value; Domain=...")
     * that are set for their domain in the web view's cookie store.
     */
    public void writeCookie(Map<String, Object> ext, Context context) {
        if (ext == null) {
            return;
        }
        Object cookies = ext.get("cookies");
        if (!(cookies instanceof Collection)) {
            return;
        }
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Throwable e) {
            return;
        }
        for (Object cookie : (Collection<?>) cookies) {
            if (cookie == null) {
                continue;
            }
            String value = String.valueOf(cookie);
            String domain = null;
            for (String part : value.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "domain=", 0, 7)) {
                    domain = p.substring(7);
                }
            }
            if (!TextUtils.isEmpty(domain)) {
                cookieManager.setCookie(domain.startsWith(".") ? domain.substring(1) : domain, value);
            }
        }
        cookieManager.flush();
    }
}
