/*
 * Exposes showDatePicker to Weex scripts: it opens a new DateTimePicker on the instance's context
 * and passes the picked time JSON to the script callback.
 */
package com.milavan.station.foundation.datepicker;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class STWXDatePicker extends WXModule {

    /**
     * Runs on the UI thread, where the dialog is built and shown.
     */
    @JSMethod(uiThread = true)
    public void showDatePicker(JSCallback jsCallback) {
        DateTimePicker dateTimePicker = new DateTimePicker(mWXSDKInstance.getContext());
        // Fires once per dialog: result false on cancel, true with both times on a valid confirm.
        dateTimePicker.setOnDateTimePickedListener(time -> {
            if (jsCallback != null) {
                jsCallback.invoke(time);
            }
        });
        dateTimePicker.show();
    }


}
