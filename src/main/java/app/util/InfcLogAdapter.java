/*
 * Bridges the cabinet link's logger to the station's TLog: each level method forwards tag and
 * message to the matching TLogWrapper call, all under one fixed module name.
 */
package app.util;

import com.milavan.android.infc.InfcLogger;
import com.milavan.station.utils.TLogWrapper;

/**
 * Writes the cabinet link's log (InfcLogUtils) into the station's TLog, under the "Infc" module.
 */
public class InfcLogAdapter implements InfcLogger {
    /**
     * Module name every forwarded line is filed under, keeping cabinet-link lines apart from the
     * station's other logs.
     */
    private static final String MODULE = "Infc";

    @Override
    public void d(String tag, String msg) {
        TLogWrapper.logd(MODULE, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        TLogWrapper.loge(MODULE, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        TLogWrapper.logi(MODULE, tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        TLogWrapper.logv(MODULE, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        TLogWrapper.logw(MODULE, tag, msg);
    }
}
