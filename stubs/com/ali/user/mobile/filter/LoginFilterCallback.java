// Stand-in for the AliUser login SDK's filter callback: the host tells the SDK its own login
// step after the Havana sign-in has finished.
package com.ali.user.mobile.filter;

public interface LoginFilterCallback {
    void onSuccess();

    void onFail(int code, String message);
}
