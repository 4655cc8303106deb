// Stand-in for the real-person verification SDK's listener.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public void onStart() {
    }

    public abstract void onFinish(RPResult result, String code, String message);
}
