/*
 * Actions a web view page host exposes: open a URL with a callback, close the page, show a dial
 * dialog for a phone number, and report a login.
 */
package com.milavan.sdk.common.webview;

import com.taobao.verify.Verifier;

public interface IWVWebviewView {
    /**
     * Always evaluates to String.class, and the Verifier branch is never taken.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void gotoUrlPage(String url, String callback);

    void finishPage();

    void showDialogDial(String tel, boolean canContact);
    
    void loginSuccess();
}
