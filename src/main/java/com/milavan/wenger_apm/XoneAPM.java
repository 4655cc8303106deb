package com.milavan.wenger_apm;

import android.app.Application;

import com.milavan.wenger_apm.blm.MonitorCollector;
import com.milavan.wenger_apm.matrix.MatrixInitializer;

/**
 * APM service entrance. This class is responsible for initializing Matrix and reporting events
 *
 */
public class XoneAPM {

    public static final String TAG = "XoneAPM";

    /**
     * Start apm monitor
     */
    public static void startAPMMonitor(Application application) {
        // All setup is left to MatrixInitializer; this class keeps no state of its own.
        MatrixInitializer.checkInitMatrix(application, true, false);
    }

    /**
     * report event to APM system
     *
     * @param type    event type
     * @param value   event value
     * @param jsonExt json extension
     */
    public static void reportEvent(String type, long value, String jsonExt) {
        // Goes straight to the MonitorCollector singleton and does not depend on startAPMMonitor
        // having run.
        MonitorCollector.getInstance().reportEvent(type, value, jsonExt);
    }
}
