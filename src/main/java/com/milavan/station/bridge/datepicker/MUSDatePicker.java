/*
 * Exposes showDatePicker to a MUS script instance. Each call builds a new DateTimePicker on the
 * instance's UI context and shows it. Whatever resultJson the picker reports, on cancel or on a
 * completed range, is forwarded to the callback when one was passed.
 */
package com.milavan.station.bridge.datepicker;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.DateTimeListener;

public class MUSDatePicker extends MUSModule {

    public static String TAG = "DatePicker";

    public MUSDatePicker(String instanceId, MUSDKInstance musInstance) {
        super(instanceId, musInstance);
    }

    @MUSMethod
    public void showDatePicker(MUSCallback callback) {
        // A fresh picker per call, so no selection or result carries over between calls.
        DateTimePicker picker = new DateTimePicker(getInstance().getUIContext());
        picker.setListener(new DateTimeListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                if (callback != null) {
                    callback.invoke(jsonObject);
                }
            }
        });
        picker.show();
    }
}
