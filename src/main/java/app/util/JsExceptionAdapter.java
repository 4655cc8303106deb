package app.util;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.weex_ability.WeexEngine;

/** Logs the script exceptions of Weex 2 pages with their bundle url and code. */
public class JsExceptionAdapter implements WeexEngine.JSExceptionAdapter {
    @Override
    public void onJSException(String bundleUrl, String errorCode, String message) {
        TLogWrapper.loge("WeexJSException", bundleUrl + " " + errorCode, message);
    }
}
