package app.util;

import android.os.SystemClock;

import com.milavan.station.foundation.utils.TLogWrapper;

/**
 * Logs a Weex 2 page's load: markLoadStart starts the clock, each success node and failure is
 * logged with the time since then.
 */
public class WeexPerfLogger {
    private final String tag;
    private long loadStart = -1;

    public WeexPerfLogger(String tag) {
        this.tag = tag;
    }

    public void markLoadStart() {
        loadStart = SystemClock.elapsedRealtime();
    }

    private long elapsed() {
        return loadStart < 0 ? -1 : SystemClock.elapsedRealtime() - loadStart;
    }

    public void logNodeSuccess(String pageUrl, String mode, String chainCode, String nodeCode) {
        TLogWrapper.logi(tag, chainCode + "/" + nodeCode,
                "url: " + pageUrl + " mode: " + mode + " cost: " + elapsed());
    }

    public void logFailure(String pageUrl, String mode, String errorType, String message) {
        TLogWrapper.loge(tag, "failure",
                "url: " + pageUrl + " mode: " + mode + " type: " + errorType + " msg: " + message + " cost: " + elapsed());
    }
}
