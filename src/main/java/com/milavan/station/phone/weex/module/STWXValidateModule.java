/*
 * Answers two input checks for a Weex 1 page off the UI thread, each as a map whose one key
 * "result" holds true or false.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.checkin.ocr.util.MobileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import app.util.ShelfCodeUtils;

/** Input checks for Weex 1 pages, registered as "validate": mobile numbers and shelf codes. */
public class STWXValidateModule extends WXModule {

    @JSMethod(uiThread = false)
    public void isMobile(String mobile, JSCallback callback) {
        answer(callback, MobileUtil.isMobile(mobile));
    }

    @JSMethod(uiThread = false)
    public void isShelfCode(String shelfCode, JSCallback callback) {
        // A null code is answered false here without calling ShelfCodeUtils; isMobile has no such
        // guard and passes null on.
        answer(callback, shelfCode != null && ShelfCodeUtils.isValidShelfCode(shelfCode));
    }

    private static void answer(JSCallback callback, boolean valid) {
        // With a null callback the check still runs, but nothing is returned.
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", valid);
            callback.invoke(result);
        }
    }
}
