/*
 * Holds process-wide app settings. One lazily created instance carries the Application and the
 * current Stage, and static flags record which device build is running. The flags are plain static
 * fields with no synchronisation, so they should be set during start-up before other code reads
 * them. isPhone and getSourceFrom both derive from the same isBaqiangVersion flag.
 */
package com.milavan.station.foundation;

import android.app.Application;
import android.os.Handler;

import com.milavan.station.foundation.constants.Stage;
import com.ta.utdid2.device.UTDevice;

public class StationFoundation {
    /**
     * This is created when the class is first loaded. The no-argument Handler binds to that
     * thread's looper, so the class must first be touched on the main thread for this handler to
     * post UI work.
     */
    public static Handler sUIHandler = new Handler();

    private static boolean isBaqiangVersion;
    private static boolean isFullScreenPDAVersion;
    private Application application;
    private Stage mStage;

    public static StationFoundation getInstance() {
        return Holder.INSTANCE;
    }

    public static String getUtdid(Application application) {
        return UTDevice.getUtdid(application);
    }

    public static boolean isBaqiangVersion() {
        return isBaqiangVersion;
    }

    public static boolean isFullScreenPDAVersion() {
        return isFullScreenPDAVersion;
    }

    /**
     * Any build that is not the baqiang one counts as a phone, even when only the full-screen PDA
     * flag is set.
     */
    public static boolean isPhone() {
        return !isBaqiangVersion;
    }

    public static void setBaqiangVersion(boolean isBaqiangVersion) {
        StationFoundation.isBaqiangVersion = isBaqiangVersion;
    }

    public static void setFullScreenPDAVersion(boolean isFullScreenPDAVersion) {
        StationFoundation.isFullScreenPDAVersion = isFullScreenPDAVersion;
    }

    public Application getApplication() {
        return application;
    }

    public String getSourceFrom() {
        if (isBaqiangVersion) {
            return "baqiang";
        } else {
            return "phone";
        }
    }

    public Stage getStage() {
        return mStage;
    }


    /**
     * getApplication returns null until init runs.
     */
    public void init(Application application) {
        this.application = application;
    }

    public void setStage(Stage stage) {
        this.mStage = stage;
    }

    private StationFoundation() {
    }

    // Lazily created, thread-safe singleton holder
    private static final class Holder {
        private static final StationFoundation INSTANCE = new StationFoundation();
    }
}
