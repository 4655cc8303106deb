/*
 * Holds account state as a lazily created singleton. The static getters read ids and the session
 * id from the login SDK session on every call, so they always reflect the current session. The
 * instance keeps the installed action listener, a cached station summary and a flag that lets only
 * one login start at a time.
 */
package app.util;

import com.milavan.cnloginsdk.customer.sdk.CnmSessionInfo;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.PersonalStationBriefness;

/**
 * The signed-in account: ids of the login SDK session, the login-in-progress flag and the
 * account actions the application installs.
 */
public class AccountManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AccountManager instance;

    private AccountActionListener accountActionListener;
    private volatile boolean loginInProgress;
    private PersonalStationBriefness briefness;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public static Long getCnAccountId() {
        return CnmSessionInfo.getCnAccountId();
    }

    /**
     * Account id and user id both return the session's account id.
     */
    public static Long getAccountId() {
        return getCnAccountId();
    }

    public static Long getUserId() {
        return getCnAccountId();
    }

    public static Long getCnEmployeeId() {
        return CnmSessionInfo.getEmployeeId();
    }

    public static Long getEmployeeId() {
        return getCnEmployeeId();
    }

    public static String getSid() {
        return CnmSessionInfo.getSessionId();
    }

    public static String getAccount() {
        return MilavanRuntime.getInstance().getDisplayNick();
    }

    public void setAccountActionListener(AccountActionListener listener) {
        this.accountActionListener = listener;
    }

    public AccountActionListener getAccountActionListener() {
        return accountActionListener;
    }

    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    /**
     * A request answered "login required": starts one login, unless one is already running.
     */
    public void onLoginRequired(String api, String retCode) {
        // Test and set happen under one lock, so among concurrent callers only the first starts a
        // login. The flag is cleared only by setLoginInProgress(false), and until then further
        // calls return without logging in.
        synchronized (this) {
            if (loginInProgress) {
                return;
            }
            loginInProgress = true;
        }
        // Called outside the lock, so a slow login start does not block other callers of
        // onLoginRequired.
        MilavanRuntime.getInstance().milavanLogin(true, api, retCode);
    }

    public PersonalStationBriefness getBriefness() {
        return briefness;
    }

    public void setBriefness(PersonalStationBriefness briefness) {
        this.briefness = briefness;
    }

    public PersonalStationBriefness getCurrentAccount() {
        return briefness;
    }

    public PersonalStationBriefness getUserInfo() {
        return briefness;
    }
}
