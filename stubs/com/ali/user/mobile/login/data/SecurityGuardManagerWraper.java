// Stand-in for the AliUser login SDK's secure store (kept by Security Guard on a device). Here
// the records live in the app's private preferences: the remembered accounts (the sign-in
// stand-in adds each account that signs in) and the gesture lock of each user. The Security
// Guard page and input hooks collect nothing: no risk engine stands behind them.
package com.ali.user.mobile.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.rpc.login.model.GestureModel;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecurityGuardManagerWraper {
    private static final String PREFS = "aliuser_secure_store";
    private static final String KEY_HISTORY = "login_history";

    private static SharedPreferences prefs() {
        return DataProviderFactory.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putGestureModelToFile(GestureModel model) {
        if (model == null || model.userId == null) {
            return;
        }
        prefs().edit().putString("gesture_" + model.userId, model.pattern).commit();
    }

    /** The remembered accounts, the last signed-in one at index; null when none is remembered. */
    public static synchronized LoginHistory getLoginHistory() {
        String json = prefs().getString(KEY_HISTORY, null);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LoginHistory.class);
    }

    public static List<HistoryAccount> getHistoryAccounts() {
        LoginHistory history = getLoginHistory();
        return history == null || history.accountHistory == null ? new ArrayList<HistoryAccount>() : history.accountHistory;
    }

    /** The remembered account the user typed, or null. */
    public static HistoryAccount matchHistoryAccount(String userInputName) {
        for (HistoryAccount account : getHistoryAccounts()) {
            if (account.userInputName != null && account.userInputName.equals(userInputName)) {
                return account;
            }
        }
        return null;
    }

    public static HistoryAccount findHistoryAccount(long userId) {
        for (HistoryAccount account : getHistoryAccounts()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** Remembers an account that signed in, as the last used one. */
    public static synchronized void saveHistoryAccount(HistoryAccount account) {
        List<HistoryAccount> accounts = getHistoryAccounts();
        removeFrom(accounts, account);
        accounts.add(0, account);
        writeHistory(accounts);
    }

    public static synchronized void removeHistoryAccount(HistoryAccount account) {
        List<HistoryAccount> accounts = getHistoryAccounts();
        removeFrom(accounts, account);
        writeHistory(accounts);
    }

    private static void removeFrom(List<HistoryAccount> accounts, HistoryAccount account) {
        for (Iterator<HistoryAccount> it = accounts.iterator(); it.hasNext(); ) {
            if (it.next().userId == account.userId) {
                it.remove();
            }
        }
    }

    private static void writeHistory(List<HistoryAccount> accounts) {
        LoginHistory history = new LoginHistory();
        history.accountHistory = accounts;
        history.index = 0;
        prefs().edit().putString(KEY_HISTORY, JSON.toJSONString(history)).commit();
    }

    public static void initPage(String pageName) {
    }

    public static void onKeyDown(EditText view, String pageName, String controlName) {
    }

    public static void onKeyPwdDown(EditText view, String pageName, String controlName) {
    }

    public static void onFocusChange(View view, String pageName, String controlName) {
    }

    public static void onControlClick(String pageName, String controlName) {
    }

    public static void onTouchScreen(View view, String pageName, String controlName) {
    }
}
