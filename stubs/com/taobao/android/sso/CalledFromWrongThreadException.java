// Stand-in for the older Taobao/Alipay SSO SDK (account sharing between apps through Android's
// AccountManager): a call made on the main thread that must run off it.
package com.taobao.android.sso;

public class CalledFromWrongThreadException extends RuntimeException {
    public CalledFromWrongThreadException() {
        super("must not be called on the main thread");
    }
}
