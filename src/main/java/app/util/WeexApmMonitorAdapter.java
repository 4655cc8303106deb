/*
 * Times page stages from the moment this adapter is created: onStage logs each stage's reported
 * time minus the start, and onEnd logs the time elapsed until now.
 */
package app.util;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.weex_ability.WeexEngine;

/** Logs one Weex 2 page's load stages and their times. */
public class WeexApmMonitorAdapter implements WeexEngine.ApmAdapter {
    private final long start = System.currentTimeMillis();

    @Override
    public void onStage(String stage, long timeMillis) {
        // timeMillis has to be wall-clock millis like start, or the logged difference means
        // nothing.
        TLogWrapper.logi("WeexApm", stage, String.valueOf(timeMillis - start));
    }

    @Override
    public void onEnd() {
        TLogWrapper.logi("WeexApm", "end", String.valueOf(System.currentTimeMillis() - start));
    }
}
