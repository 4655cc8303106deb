// Stand-in for the Alipay mPaaS scan service's error (not served by any registry): what failed and
// why.
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public static final int CameraOpenError = 1;

    public final int type;
    public final String msg;

    public BQCScanError(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
