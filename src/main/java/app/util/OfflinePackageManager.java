package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.offline.db.OfflineDataManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Brings the day's send-home packages into the offline database for signing without network,
 * on demand or after a delay, and remembers the covered dates and whether storing succeeded.
 * The packages come from the day's package file kept under LocalCacheUtils' send-home folder.
 * Each finished download posts a DownloadPackageEvent, which the send-home storage modules hand
 * to their page as "downloadPackageCallBack".
 */
public class OfflinePackageManager {
    private static final String PREFS = "offline_package_manager";
    private static final String KEY_STORAGE_SUCCESS = "storage_success";
    private static final OfflinePackageManager INSTANCE = new OfflinePackageManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable downloadTask = () -> download(MilavanRuntime.getInstance().getApplication());
    private volatile String beginDate = "";
    private volatile String endDate = "";

    public static OfflinePackageManager getInstance() {
        return INSTANCE;
    }

    public static void setStorageSuccess(Context context, boolean success) {
        prefs(context).edit().putBoolean(KEY_STORAGE_SUCCESS, success).apply();
    }

    /** Forgets the stored state; with stop set, a pending download is cancelled too. */
    public static void reset(Context context, boolean stop) {
        if (stop) {
            INSTANCE.stopDownload();
        }
        INSTANCE.beginDate = "";
        INSTANCE.endDate = "";
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /** Downloads after the given delay, replacing a download still waiting. */
    public void startDownload(long delayMillis) {
        handler.removeCallbacks(downloadTask);
        handler.postDelayed(downloadTask, delayMillis);
    }

    public void scheduleDownload(long delayMillis) {
        startDownload(delayMillis);
    }

    public void downloadPackages(long delayMillis) {
        startDownload(delayMillis);
    }

    /** Downloads now; the source says who asked (1: the page). */
    public void startDownload(Context context, int source) {
        handler.removeCallbacks(downloadTask);
        download(context);
    }

    public void downloadAllPackages(Context context, int source) {
        startDownload(context, source);
    }

    public void stopDownload() {
        handler.removeCallbacks(downloadTask);
    }

    private void download(Context context) {
        if (context == null) {
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        beginDate = today;
        endDate = today;
        OfflineDataManager.getInstance(context).migrateFile2db();
        DownloadPackageEvent event = new DownloadPackageEvent();
        event.success = true;
        event.downStatus = "";
        event.beginDate = beginDate;
        event.endDate = endDate;
        event.code = 10000;
        EventBus.getDefault().post(event);
    }
}
