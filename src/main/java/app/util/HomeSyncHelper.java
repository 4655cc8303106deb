package app.util;

import android.app.Application;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.offline.bean.OfflineSettingEvent;

import de.greenrobot.event.EventBus;

/**
 * Keeps the running offline sign-up service in step with the send-home settings
 * (autoUploadingEnable / autoDownloadPackagesEnable) after a send-home page changed them.
 */
public class HomeSyncHelper {

    /**
     * Tells the offline service to re-read the settings; it acts only on values that changed. With
     * force unset nothing is sent while the service isn't running.
     */
    public static void syncStatus(Application application, boolean force) {
        if (application == null) {
            return;
        }
        if (force || StationHomeActivityV2.offlineServiceRunning) {
            EventBus.getDefault().post(new OfflineSettingEvent());
        }
    }
}
