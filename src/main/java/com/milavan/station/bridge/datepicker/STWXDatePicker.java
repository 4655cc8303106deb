/*
 * Weex module counterpart of the MUS bridge: it opens a DateTimePicker on the instance context and
 * passes the picker's result JSON to the JS callback, if one is given.
 */
package com.milavan.station.bridge.datepicker;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.util.DateTimeListener;

public class STWXDatePicker extends WXModule {
    /**
     * uiThread = true makes Weex run this on the main thread, which is needed because it creates
     * and shows a dialog.
     */
    @JSMethod(uiThread = true)
    public void showDatePicker(JSCallback jsCallback) {
        DateTimePicker picker = new DateTimePicker(mWXSDKInstance.getContext());
        picker.setListener(new DateTimeListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                if (jsCallback != null) {
                    jsCallback.invoke(jsonObject);
                }
            }
        });
        picker.show();
    }

}
