// Stand-in for the Havana login SDK's session store: the signed-in Havana account (user id, nick,
// sid, tokens, expiry), kept in the app's preferences so it survives a restart.
package com.taobao.login4android.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SessionManager {
    private static final String PREFS = "havana_session";
    /** A Havana session stays valid for 30 days. */
    private static final long SESSION_LIFETIME = 30L * 24 * 60 * 60 * 1000;

    private static SessionManager instance;
    private final SharedPreferences prefs;

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    private SessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Starts a new session for the account: fresh sid, tokens and expiry. The user id is derived
     * from the account name, so the same account always gets the same id.
     */
    public synchronized void createSession(String account) {
        long userId = (account.hashCode() & 0x7fffffffL) + 1000000L;
        prefs.edit()
                .putString("userId", String.valueOf(userId))
                .putString("nick", account)
                .putString("sid", UUID.randomUUID().toString().replace("-", ""))
                .putString("ecode", UUID.randomUUID().toString().replace("-", ""))
                .putString("autoLoginToken", UUID.randomUUID().toString())
                .putString("ssoToken", UUID.randomUUID().toString())
                .putLong("expires", System.currentTimeMillis() + SESSION_LIFETIME)
                .putLong("loginTime", System.currentTimeMillis())
                .commit();
    }

    public synchronized void clearSessionInfo() {
        prefs.edit().clear().commit();
    }

    public boolean checkSessionValid() {
        return getSid() != null && prefs.getLong("expires", 0) > System.currentTimeMillis();
    }

    /**
     * A new one-time token for a signed-in session, else null.
     */
    public String newOneTimeToken() {
        if (!checkSessionValid()) {
            return null;
        }
        return getUserId() + "." + UUID.randomUUID();
    }

    public String getSid() { return prefs.getString("sid", null); }

    public String getEcode() { return prefs.getString("ecode", null); }

    public String getUserId() { return prefs.getString("userId", null); }

    public String getNick() { return prefs.getString("nick", null); }

    public String getLoginToken() { return prefs.getString("autoLoginToken", null); }

    public String getSsoToken() { return prefs.getString("ssoToken", null); }

    public String getHeadPicLink() { return prefs.getString("headPicLink", null); }

    public boolean isCommentUsed() { return prefs.getBoolean("commentUsed", false); }

    public long getLoginTime() { return prefs.getLong("loginTime", 0); }

    public int getInjectCookieCount() { return prefs.getInt("injectCookieCount", 0); }

    public void setInjectCookieCount(int count) { prefs.edit().putInt("injectCookieCount", count).apply(); }
}
