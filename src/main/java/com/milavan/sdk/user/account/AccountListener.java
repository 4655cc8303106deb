/*
 * Callback contract that account services notify when the login session or the stored profile
 * changes.
 */
package com.milavan.sdk.user.account;

public interface AccountListener {

    /**
     * 账号改变了
     */
    void onAccountChanged(AccountService service);

    /**
     * 资料改变了
     */
    void onProfileChanged(AccountService service);
}
