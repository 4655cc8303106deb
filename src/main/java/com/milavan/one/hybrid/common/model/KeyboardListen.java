/*
 * Holds one keyboard listener registration: the key event it waits for, a Weex or H5 callback, and
 * a string key that identifies it.
 */
package com.milavan.one.hybrid.common.model;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.taobao.weex.bridge.JSCallback;

public class KeyboardListen {
    /**
     * -1 marks an action or key code that has not been set.
     */
    public int action = -1;
    public int keyCode = -1;
    public String id;
    public JSCallback jsCallback;
    public H5BridgeContext h5Callback;

    public KeyboardListen() {
    }

    public KeyboardListen(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }

    /**
     * Action 0 with keyCode 66 gives "0_66", or "0_66_a" when id is "a"; unset values give
     * "-1_-1".
     */
    public String getKey() {
        if (TextUtils.isEmpty(id)) {
            return action + "_" + keyCode;
        }
        return action + "_" + keyCode + "_" + id;
    }
}
