// Stand-in for the older Taobao/Alipay SSO SDK (account sharing between apps through Android's
// AccountManager). No app on the device shares Taobao or Alipay accounts with this one: there are
// no shared accounts, nothing can be added or removed, and the whitelist is not taken.
package com.taobao.android.sso;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Bundle;

import java.io.IOException;

public class SsoManager {

    /** The caller is not on the SSO whitelist. */
    public static class UnauthorizedAccessException extends Exception {
        public UnauthorizedAccessException(String message) {
            super(message);
        }
    }

    public static boolean updateWhitelist(Context context, Signature[] whitelist, long whitelistTime, String accountType)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        return false;
    }

    public static Account[] getAccounts(Context context, String accountType) {
        return new Account[0];
    }

    public static Bundle peekUserInfos(Context context, String[] accounts, String accountType, String tokenType)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        return new Bundle();
    }

    public static boolean addAccountWithToken(Context context, String nick, String accountName, String tokenType,
                                              String token, String photoUrl, String shareApp, String accountType)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        return false;
    }

    public static boolean removeAccount(Context context, Account account)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        return false;
    }
}
