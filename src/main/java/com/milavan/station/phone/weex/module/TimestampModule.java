package com.milavan.station.phone.weex.module;

import com.milavan.station.phone.weex.MUSModule.MUSTimestampModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Time for Weex 1 pages, registered as "TimestampModule", and the date/stamp conversions the
 * native code shares with the Weex 2 module.
 */
public class TimestampModule extends WXModule {

    @JSMethod
    public void currentTimeMillis(String param, JSCallback callback) {
        new MUSTimestampModule("TimestampModule", null).currentTimeMillis(param, new MUSCallbackAdapter(callback));
    }

    public static long dateToStamp(String time, String format) {
        return MUSTimestampModule.dateToStamp(time, format);
    }

    public static String stampToDate(long milliSeconds, String format) {
        return MUSTimestampModule.stampToDate(milliSeconds, format);
    }
}
