/*
 * Wraps SsoManager for two account types, TAOBAO_ACCOUNT and ALIPAY_ACCOUNT, where each type is
 * represented by one default account whose name equals a fixed constant. The protected operations
 * must run off the main thread. Each one first pushes the signature whitelist to SsoManager unless
 * mIsWhitelistUpdated is already set. Registering a listener starts LoginStatusFetcher to record
 * the current nicks and registers AccountChangedReceiver for account-change broadcasts. On each
 * broadcast the receiver starts an EventProcesser that waits for that fetcher, rereads both nicks
 * and reports any difference as a login or logout callback plus a local broadcast, with mToken and
 * the stored nick fields shared across these steps.
 */
package com.taobao.android.ssologinwrapper;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.sso.CalledFromWrongThreadException;
import com.taobao.android.sso.SsoManager;
import com.taobao.android.sso.SsoManager.UnauthorizedAccessException;
import com.taobao.android.sso.SsoStatesChangedListener;
import com.taobao.android.sso.UserInfo;
import com.taobao.android.sso.internal.Authenticator;
import com.taobao.android.sso.internal.Whitelist;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SsoLogin is a wrapper of SsoManager from SSO SDK.
 */
public class SsoLogin {
    /**
     * Sso login broadcast
     */
    public static final String SSO_LOGIN_BROADCAST = "com.taobao.android.sso.login";
    /**
     * Sso logout broadcast
     */
    public static final String SSO_LOGOUT_BROADCAST = "com.taobao.android.sso.logout";
    public static final String DEFAULT_TAOBAO_USERNAME = "淘宝主账号";
    public static final String DEFAULT_ALIPAY_USERNAME = "支付宝主账号";
    /**
     * Token type passed to SsoManager on every token read and write in this class.
     */
    public static final String TOKEN_TYPE = "alibaba:ssotoken";

    private Context mApplicationContext;
    /**
     * Resolved once in the constructor from Authenticator and then used as the account-type keys
     * throughout.
     */
    private String ALIPAY_ACCOUNT;
    private String TAOBAO_ACCOUNT;
    private SsoStatesChangedListener mListener;
    /**
     * Static, so it is shared by all instances; while it is non-null, regSsoStateListener skips
     * creating and registering another receiver.
     */
    private static BroadcastReceiver mAccountChangedReceiver;
    /**
     * Generation counter that AccountChangedReceiver advances with ++ on each broadcast, so issued
     * tokens start at 1. An EventProcesser acts only if its captured token still equals this
     * value, which drops results from superseded tasks.
     */
    private int mToken = 0;
    /**
     * Last nicks seen for each type, forming the baseline that onPostExecute compares new reads
     * against. LoginStatusFetcher writes them on a background thread, and onPostExecute overwrites
     * them after each comparison.
     */
    private String mTaobaoLoginNick;
    private String mAlipayLoginNick;
    /**
     * Set only when the whitelist update succeeded for both account types; until then every
     * guarded operation retries the update.
     */
    private boolean mIsWhitelistUpdated = false;

    /**
     * Background task run per account-change broadcast. doInBackground reads both current nicks,
     * and onPostExecute, on the main thread, turns changes against the baseline into listener
     * calls and broadcasts.
     */
    private class EventProcesser extends
            AsyncTask<Void, Void, String[]> {
        private int mTmpToken;
        private LoginStatusFetcher mLoginStatusFetcher;

        /**
         * Initialization.
         *
         * @param token
         * @param loginstatusFetcher
         */
        public EventProcesser(int token, LoginStatusFetcher loginstatusFetcher) {
            mTmpToken = token;
            mLoginStatusFetcher = loginstatusFetcher;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // Blocks until the initial LoginStatusFetcher run has finished, so the baseline
                // nicks exist before any comparison is made.
                mLoginStatusFetcher.wait4Finsh();
                return new String[] {
                        getLoginUserName(TAOBAO_ACCOUNT),
                        getLoginUserName(ALIPAY_ACCOUNT),
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Marks a failed read. Issued tokens count up from 1, so -1 keeps onPostExecute from
            // touching the null array.
            mTmpToken = -1;
            return null;
        }

        @Override
        protected void onPostExecute(String[] names) {
            // Only the task holding the latest token reports; older tasks that still completed are
            // ignored.
            if (mTmpToken == mToken) {
                try {
                    if (mListener == null) {
                        return;
                    }

                    // A non-null nick that differs from the baseline counts as a login, e.g.
                    // baseline "a" and new "b" calls onSsoLogin("b", TAOBAO_ACCOUNT). A null new
                    // nick with a non-empty baseline "a" calls onSsoLogout("a", ...).
                    if (names[0] != null
                            && !names[0].equals(mTaobaoLoginNick)) {
                        mListener.onSsoLogin(names[0],
                                TAOBAO_ACCOUNT);
                        if (mApplicationContext != null) {
                            Intent intent = new Intent(
                                    SSO_LOGIN_BROADCAST);
                            intent.putExtra(
                                    "taobao_account_login_success",
                                    true);
                            mApplicationContext.sendBroadcast(intent);
                        }

                    } else if (TextUtils.isEmpty(names[0])
                            && !TextUtils.isEmpty(mTaobaoLoginNick)) {
                        mListener.onSsoLogout(mTaobaoLoginNick,
                                TAOBAO_ACCOUNT);
                        if (mApplicationContext != null) {
                            Intent intent = new Intent(
                                    SSO_LOGOUT_BROADCAST);
                            intent.putExtra(
                                    "taobao_account_logout_success",
                                    true);
                            mApplicationContext.sendBroadcast(intent);
                        }
                    }

                    if (names[1] != null
                            && !names[1].equals(mAlipayLoginNick)) {
                        mListener.onSsoLogin(names[1],
                                ALIPAY_ACCOUNT);
                        if (mApplicationContext != null) {
                            Intent intent = new Intent(
                                    SSO_LOGIN_BROADCAST);
                            intent.putExtra(
                                    "alipay_account_login_success",
                                    true);
                            mApplicationContext.sendBroadcast(intent);
                        }

                    } else if (TextUtils.isEmpty(names[1])
                            && !TextUtils.isEmpty(mAlipayLoginNick)) {
                        mListener.onSsoLogout(mAlipayLoginNick,
                                ALIPAY_ACCOUNT);
                        if (mApplicationContext != null) {
                            Intent intent = new Intent(
                                    SSO_LOGOUT_BROADCAST);
                            intent.putExtra(
                                    "alipay_account_logout_success",
                                    true);
                            mApplicationContext.sendBroadcast(intent);
                        }
                    }

                } finally {
                    // In finally, so the baseline moves to the new nicks even when the listener is
                    // null or throws; the next broadcast then compares against the latest state.
                    mTaobaoLoginNick = names[0];
                    mAlipayLoginNick = names[1];
                }
            }

            super.onPostExecute(names);
        }
    }

    /**
     * Receives account-change broadcasts and keeps at most one EventProcesser pending by
     * cancelling the previous unfinished one before starting the next.
     */
    private class AccountChangedReceiver
            extends BroadcastReceiver {
        private LoginStatusFetcher mLoginStatusFetcher;
        private EventProcesser lastEvent;

        public AccountChangedReceiver(LoginStatusFetcher loginstatusFetcher) {
            mLoginStatusFetcher = loginstatusFetcher;
        }

        @TargetApi(11)
        public void onReceive(Context context, Intent intent) {
            // With no listener the broadcast is ignored and no task or token is created.
            if (mListener == null) {
                return;
            }

            // A still-running previous task is cancelled with interruption, which can break its
            // wait in wait4Finsh. Its token is stale anyway once mToken advances.
            if (lastEvent != null
                    && !lastEvent.isCancelled()
                    && lastEvent.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    lastEvent.cancel(true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            try {
                // The pre-increment gives the new task the newest token before it starts.
                lastEvent = new EventProcesser(
                        ++mToken,
                        mLoginStatusFetcher);
                // Runs on the shared thread-pool executor, so the blocking wait in doInBackground
                // runs in parallel with other tasks.
                lastEvent.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[0]);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * One-time task that seeds the baseline nicks and releases any EventProcesser blocked in
     * wait4Finsh once it ends, whether it succeeded or not.
     */
    private class LoginStatusFetcher
            extends AsyncTask<Void, Void, Void> {
        private boolean mIsFinsh = false;
        private boolean mIsWaitting = false;

        /**
         * Returns at once if the fetch already finished; otherwise waits on this object's monitor
         * until doInBackground notifies. An interrupt ends the wait early.
         */
        public void wait4Finsh() {
            synchronized (this) {
                if (mIsFinsh) {
                    return;
                }
                try {
                    mIsWaitting = true;
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Writes the outer baseline fields directly. An exception on the first read leaves
                // the second nick unread and unchanged.
                mTaobaoLoginNick = getLoginUserName(TAOBAO_ACCOUNT);
                mAlipayLoginNick = getLoginUserName(ALIPAY_ACCOUNT);
            } catch (UnauthorizedAccessException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finish flag and the notify share the lock that wait4Finsh uses, so a waiter
                // either sees mIsFinsh already true or is woken here.
                synchronized (this) {
                    mIsFinsh = true;
                    if (mIsWaitting) {
                        notifyAll();
                        mIsWaitting = false;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Keeps only the application context, so the instance does not hold onto the caller's
     * component.
     */
    protected SsoLogin(Context context) {
        mApplicationContext = context.getApplicationContext();
        ALIPAY_ACCOUNT = Authenticator.getAlipayAccountType(mApplicationContext);
        TAOBAO_ACCOUNT = Authenticator.getTaobaoAccountType(mApplicationContext);
    }

    protected String alipayAccountType() {
        return ALIPAY_ACCOUNT;
    }

    protected String taobaoAccountType() {
        return TAOBAO_ACCOUNT;
    }

    /**
     * 更新白名单
     *
     * @param whiteList
     * @param whitelistTime
     * @return boolean
     * @throws UnauthorizedAccessException
     * @throws AuthenticatorException
     */
    protected boolean updateWhiteList(Signature[] whiteList, long whitelistTime)
            throws UnauthorizedAccessException, AuthenticatorException {
        // Compares the current thread id with the main looper's thread; calling from the main
        // thread throws CalledFromWrongThreadException.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        boolean ret = false;
        try {
            // The flag is set only when both updates succeed. ret is true when neither call threw,
            // whatever the update results were.
            boolean alipayUpdated = SsoManager.updateWhitelist(mApplicationContext, whiteList, whitelistTime,
                    Authenticator.getAlipayAccountType(mApplicationContext));

            mIsWhitelistUpdated = SsoManager.updateWhitelist(mApplicationContext, whiteList, whitelistTime,
                    Authenticator.getTaobaoAccountType(mApplicationContext)) && alipayUpdated;

            ret = true;
        } catch (OperationCanceledException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return ret;
    }

    /**
     * 获取两个账号当前的登录昵称（可能是主帐号昵称、登录手机号或者其它信息）
     *
     * @return List<UserInfo>
     * @throws UnauthorizedAccessException
     * @throws AuthenticatorException
     */
    protected List<UserInfo> peekSsoInfo()
            throws UnauthorizedAccessException, AuthenticatorException {
        // Returns zero to two entries in the order TAOBAO_ACCOUNT, ALIPAY_ACCOUNT. An empty list
        // means neither type has a default account with a non-empty token.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        List<UserInfo> res = new ArrayList<>();

        // Makes sure the whitelist has been pushed before SsoManager is queried; a failed update
        // is retried on the next call.
        if (!mIsWhitelistUpdated) {
            updateWhiteList();
        }

        /*
         * 只返回Sso Token不为空的账号。
         */
        for (String accountType : new String[] {TAOBAO_ACCOUNT, ALIPAY_ACCOUNT}) {
            // Uses only the account named by the fixed default constant; other accounts of the
            // same type are ignored.
            Account account = getDefaultAccount(accountType);
            if (account == null) {
                continue;
            }
            UserInfo userInfo = getUserInfo(account.name, accountType);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.mSsoToken)) {
                res.add(userInfo);
            }
        }

        return res;
    }

    /**
     * 注销默认TAOBAO_ACCOUNT或ALIPAY_ACCOUNT
     *
     * @param userName
     * @param accountType
     * @throws UnauthorizedAccessException
     * @throws AuthenticatorException
     */
    protected boolean logout(String userName, String accountType)
            throws UnauthorizedAccessException, AuthenticatorException {
        boolean res = false;

        // Same main-thread check as the other operations. It runs before the empty-name check, so
        // even an empty name called from the main thread throws.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        new StringBuilder().append("logout: ").append(userName);

        if (TextUtils.isEmpty(userName)) {
            return false;
        }

        if (!mIsWhitelistUpdated) {
            updateWhiteList();
        }

        Account account = getDefaultAccount(accountType);
        if (account == null) {
            return false;
        }

        // Removes the account only when userName matches the nick currently stored on the default
        // account. Returns false for an empty name, no default account, a mismatch, a removal that
        // SsoManager reports as failed, or any caught failure.
        UserInfo userInfo = getUserInfo(account.name, accountType);
        if (userInfo != null && userName.equals(userInfo.mNick)) {
            try {
                res = SsoManager.removeAccount(mApplicationContext, account);
            } catch (OperationCanceledException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * 分享SsoToken给指定的账号类型。只有类型为TAOBAO_ACCOUNT或者ALIPAY_ACCOUNT时，才会产生作用。
     *
     * @param ssoToken
     * @param nick
     * @param photoUrl
     * @param accountType
     * @throws UnauthorizedAccessException
     * @throws AuthenticatorException
     */
    protected boolean shareSsoToken(String ssoToken, String nick, String photoUrl, String accountType)
            throws UnauthorizedAccessException, AuthenticatorException {
        new StringBuilder().append("shareSsoToken: ssoToken ").append(ssoToken)
                .append(" | nick ").append(nick)
                .append(" | photoUrl ").append(photoUrl)
                .append(" | accountType ").append(accountType);

        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        // Any empty token, nick or type returns false before the whitelist is touched; photoUrl
        // may be empty.
        if (TextUtils.isEmpty(ssoToken)
                || TextUtils.isEmpty(nick)
                || TextUtils.isEmpty(accountType)) {
            return false;
        }

        if (!mIsWhitelistUpdated) {
            updateWhiteList();
        }

        // A missing default account leads to the add branch, and an existing one is removed and
        // re-added with the new token.
        Account defaultAccount = getDefaultAccount(accountType);

        try {
            // A new account is named with the fixed default constant for its type, so
            // getDefaultAccount finds it afterwards. A type matching neither constant adds nothing
            // here.
            if (defaultAccount == null) { // Add account.
                if (accountType.equals(ALIPAY_ACCOUNT)) {
                    SsoManager.addAccountWithToken(mApplicationContext,
                            nick,
                            DEFAULT_ALIPAY_USERNAME,
                            TOKEN_TYPE,
                            ssoToken,
                            photoUrl,
                            ((Application) mApplicationContext).getApplicationInfo()
                                    .loadLabel(mApplicationContext.getPackageManager()).toString(),
                            accountType);
                } else if (accountType.equals(TAOBAO_ACCOUNT)) {
                    SsoManager.addAccountWithToken(mApplicationContext,
                            nick,
                            DEFAULT_TAOBAO_USERNAME,
                            TOKEN_TYPE,
                            ssoToken,
                            photoUrl,
                            ((Application) mApplicationContext).getApplicationInfo()
                                    .loadLabel(mApplicationContext.getPackageManager()).toString(),
                            accountType);
                }
            } else { // Replace it.
                // If removal is reported as failed, nothing is added and false is returned, so the
                // old account stays.
                if (!SsoManager.removeAccount(mApplicationContext, defaultAccount)) {
                    return false;
                }
                // Re-adds under the removed account's name. The application's label is passed
                // alongside the token and photo URL.
                SsoManager.addAccountWithToken(mApplicationContext,
                        nick,
                        defaultAccount.name,
                        TOKEN_TYPE,
                        ssoToken,
                        photoUrl,
                        ((Application) mApplicationContext).getApplicationInfo()
                                .loadLabel(mApplicationContext.getPackageManager()).toString(),
                        accountType);
            }
            // Reached whenever no exception was thrown, including when neither type branch
            // matched.
            return true;

        } catch (OperationCanceledException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 注册SsoStateListener
     * <p>SDK会在登入/登出Sso时及时通知Listener</p>
     *
     * @param ssoStatesListener
     */
    @TargetApi(11)
    protected void regSsoStateListener(SsoStatesChangedListener ssoStatesListener) {
        // A null listener is ignored. A non-null one replaces the current listener even when a
        // receiver is already registered.
        if (ssoStatesListener == null) {
            return;
        }

        mListener = ssoStatesListener;
        if (mAccountChangedReceiver != null) {
            return;
        }

        // The fetcher starts before the receiver is registered and is handed to it, so every later
        // event waits on this same one-time fetch.
        LoginStatusFetcher loginstatusFetcher = new LoginStatusFetcher();
        loginstatusFetcher
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[0]);
        IntentFilter intentFilter = new IntentFilter(
                "android.accounts.LOGIN_ACCOUNTS_CHANGED");
        mAccountChangedReceiver = new AccountChangedReceiver(
                loginstatusFetcher);
        mApplicationContext.registerReceiver(mAccountChangedReceiver, intentFilter);
    }

    /**
     * 取消注册。
     */
    protected void unRegSsoStateListener() {
        // Does nothing unless a listener is set. Clearing mListener makes any in-flight
        // EventProcesser return without reporting.
        if (mListener == null) {
            return;
        }

        mListener = null;
        if (mAccountChangedReceiver != null) {
            mApplicationContext.unregisterReceiver(mAccountChangedReceiver);
            mAccountChangedReceiver = null;
        }
    }

    /**
     * Returns the first account of the type whose name equals that type's default constant. It
     * returns null for an empty type, no accounts, or no matching name.
     */
    private Account getDefaultAccount(String accountType) {
        if (TextUtils.isEmpty(accountType)) {
            return null;
        }

        Account account = null;
        Account[] accounts = SsoManager.getAccounts(mApplicationContext, accountType);
        if (accounts == null || accounts.length == 0) {
            return null;
        }

        for (int i = 0; i < accounts.length; i++) {
            // && binds tighter than ||, so this reads as (type matches the first type and name
            // matches its constant) or (the same for the second type).
            if (accountType.equals(Authenticator.getTaobaoAccountType(mApplicationContext))
                    && DEFAULT_TAOBAO_USERNAME.equals(accounts[i].name)
                    || accountType.equals(Authenticator.getAlipayAccountType(mApplicationContext))
                    && DEFAULT_ALIPAY_USERNAME.equals(accounts[i].name)) {
                account = accounts[i];
                break;
            }
        }

        return account;
    }

    /**
     * Returns the nick stored on the type's default account. It returns null when there is no such
     * account or its info cannot be read; main-thread calls throw.
     */
    private String getLoginUserName(String accountType)
            throws UnauthorizedAccessException, AuthenticatorException {
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        String res = null;

        if (!mIsWhitelistUpdated) {
            updateWhiteList();
        }

        Account account = getDefaultAccount(accountType);
        if (account == null) {
            return null;
        }

        UserInfo userinfo = getUserInfo(account.name, accountType);

        if (userinfo != null) {
            res = userinfo.mNick;
        }

        return res;
    }

    /**
     * Queries SsoManager for a single account name and builds a UserInfo from the sub-bundle keyed
     * by that name. It returns null for an empty name, a missing sub-bundle, or any exception.
     */
    private UserInfo getUserInfo(String account, String accountType)
            throws UnauthorizedAccessException, AuthenticatorException {
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        UserInfo ui = null;

        try {
            String accounts[] = new String[]{ account };

            Bundle res = SsoManager.peekUserInfos(
                    mApplicationContext,
                    accounts,
                    accountType,
                    TOKEN_TYPE);

            Bundle bundle = res.getBundle(account);
            if (bundle != null) {
                ui = new UserInfo();
                ui.mNick = bundle.getString("accounts");
                ui.mAccountType = accountType;
                ui.mPhotoUrl = bundle.getString("photo-url");
                ui.mShareApp = bundle.getString("share-app");
                // Bundle.getLong yields 0 when the key is absent, so a missing timestamp reads as
                // 0.
                ui.mTokenTimestamp = bundle.getLong("token-timestamp");
                ui.mSsoToken = bundle.getString("token");
            }

        } catch (OperationCanceledException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (RuntimeException e3) {
            e3.printStackTrace();
        } catch (Throwable e4) {
            // The final Throwable catch means nothing escapes this method; every failure becomes a
            // null result.
            e4.printStackTrace();
        }

        return ui;
    }

    /**
     * Does nothing once the flag is set. Any failure, including a parse error, leaves the flag
     * false, so the next call retries. The flag is set only when both account types' updates
     * succeed.
     */
    private void updateWhiteList()
            throws UnauthorizedAccessException, AuthenticatorException {
        try {
            if (mIsWhitelistUpdated) {
                return;
            }

            // The version text is parsed with this pattern in the device's default time zone, and
            // the resulting epoch milliseconds are sent as the whitelist time.
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date date = format.parse(Whitelist.mWhitelistV);
            long whitelistv = date.getTime();

            int index = 0;
            // One Signature is built per entry, in order, so the array length always equals
            // Whitelist.mWhitelist.length.
            Signature whitelist[] = new Signature[Whitelist.mWhitelist.length];
            for (String entry : Whitelist.mWhitelist) {
                whitelist[index++] = new Signature(entry);
            }

            boolean alipayUpdated = SsoManager.updateWhitelist(mApplicationContext,
                    whitelist, whitelistv,
                    Authenticator.getAlipayAccountType(mApplicationContext));

            mIsWhitelistUpdated = SsoManager.updateWhitelist(mApplicationContext,
                    whitelist, whitelistv,
                    Authenticator.getTaobaoAccountType(mApplicationContext)) && alipayUpdated;

        } catch (OperationCanceledException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (ParseException e3) {
            e3.printStackTrace();
        } catch (Throwable e4) {
            e4.printStackTrace();
        }
    }
}
