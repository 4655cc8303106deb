/*
 * Mutable event carrying an activity result string, plus public fields for routing and Weex JS
 * callbacks.
 */
package com.milavan.station.phone.weex;

import com.taobao.weex.bridge.JSCallback;

public class ActivityResultEvent {
    public String resultData;
    public String backToAlias;
    public String callback;
    public String callbackId;
    public JSCallback callbackJs;

    /**
     * Only resultData is set here; callers fill the other fields directly.
     */
    public ActivityResultEvent(String data) {
        this.resultData = data;
    }
}
