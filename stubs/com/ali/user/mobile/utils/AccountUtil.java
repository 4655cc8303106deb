// Stand-in for the AliUser SDK's account display helper: an account shown with its middle hidden
// ("138****5678", "ab***@example.com").
package com.ali.user.mobile.utils;

public class AccountUtil {
    public static String hideAccount(String account) {
        if (account == null || account.length() < 3) {
            return account;
        }
        int at = account.indexOf('@');
        String name = at > 0 ? account.substring(0, at) : account;
        String tail = at > 0 ? account.substring(at) : "";
        if (name.length() >= 7) {
            return name.substring(0, 3) + "****" + name.substring(name.length() - 4) + tail;
        }
        return name.substring(0, Math.min(2, name.length() - 1)) + "***" + tail;
    }
}
