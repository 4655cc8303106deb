/*
 * Runs as a foreground service that repeatedly uploads offline sign-up packages and turns package
 * downloading on or off according to two settings flags. onStartCommand reads the flags and starts
 * the first sign-up round, the download, or both. startSignUp loads stored packages on an I/O
 * thread, counts the waiting ones, hands each to its own SignUpImageUploader and writes every
 * result back to the local database. When a round's callbacks have all arrived, or the round ends
 * early, resetCountdown clears the counters and posts checkTask to run startSignUp again after a
 * minute. OfflineSettingEvent posts restart or stop these loops when a flag changes.
 */
package com.milavan.station.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.offline.bean.OfflineSettingEvent;
import com.milavan.station.offline.db.HomePackage;
import com.milavan.station.offline.db.OfflineDataManager;
import com.milavan.station.signfor.bean.SignUpContinuouslyFamily;
import com.milavan.station.signfor.bean.SignUpContinuouslyPackage;
import com.milavan.station.signfor.bean.SignUpContinuouslyUser;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.KeyValueStore2;
import app.util.OfflinePackageManager;

public class OfflineSignUpServiceV3 extends Service {
    public static final String TAG = "OfflineSignUpServiceV3";
    /**
     * Keeps a repeated onStartCommand from starting a second round or download while the service
     * is alive.
     */
    private boolean isStarted = false;
    /**
     * Read from background callbacks, hence volatile; once it is true, resetCountdown stops
     * scheduling further rounds.
     */
    private volatile boolean destroyed = false;

    /**
     * Created while the service is constructed, which Android does on the main thread, so every
     * delayed round posted here starts on the main thread.
     */
    private final Handler handler = new Handler();

    protected KeyValueStore2 settings;
    /**
     * Last seen flag values, which onEvent compares so that only real changes restart or stop
     * work; "1" means enabled.
     */
    private String lastUploadingEnable = "";
    private String lastDownloadEnable = "";

    /**
     * A round is finished when currentIndex, bumped once per uploader callback, reaches
     * totalCount, and resetCountdown zeroes both. With three waiting packages, the third callback
     * schedules the next round.
     */
    private int totalCount = 0; //当前轮次任务数
    private int currentIndex = 0; //当前轮次索引

    /**
     * Kept as one Runnable instance so removeCallbacks can cancel the pending round before each
     * repost.
     */
    private final Runnable checkTask = this::startSignUp;

    public OfflineSignUpServiceV3() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with unregister in onDestroy, so onEvent receives settings events for the
        // service's whole life.
        EventBus.getDefault().register(this);
        settings = KeyValueStore2.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLogWrapper.loge(TAG, "", "onDestroy threadId: " + Thread.currentThread().getId());
        destroyed = true;
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(checkTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        String uploadingEnable = settings.getString("autoUploadingEnable");
        String downloadEnable = settings.getString("autoDownloadPackagesEnable");
        lastUploadingEnable = uploadingEnable;
        lastDownloadEnable = downloadEnable;
        TLogWrapper.loge(TAG, "", "autoUploadingEnable = " + uploadingEnable + " autoDownloadPackagesEnable = " + downloadEnable + " mIsStarted = " + isStarted);
        // With uploading set to "1" a round starts now, and with download set to "1" the download
        // is scheduled; both happen only on the first such command. If neither flag is "1" and
        // uploading is "2", the pending round is cancelled; any other combination changes nothing.
        if ("1".equals(uploadingEnable) || "1".equals(downloadEnable)) {
            if (!isStarted) {
                if ("1".equals(uploadingEnable)) {
                    startSignUp();
                }
                if ("1".equals(downloadEnable)) {
                    scheduleDownload();
                }
            }
            isStarted = true;
        } else if ("2".equals(uploadingEnable)) {
            handler.removeCallbacks(checkTask);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void scheduleDownload() {
        OfflinePackageManager.getInstance().startDownload(1000L);
    }

    /**
     * Runs one sign-up round. Without a network it only schedules a retry a minute later. A null
     * query result returns without scheduling anything, which ends the loop.
     */
    private void startSignUp() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            resetCountdown(6);
            TLogWrapper.loge(TAG, "", "network error threadId: " + Thread.currentThread().getId());
            return;
        }

        // Both waiting and previously failed rows are loaded, but only packages whose status is
        // wait are counted and uploaded below.
        List<String> statuses = new ArrayList<>();
        statuses.add("wait");
        statuses.add("failed");

        Single<List<HomePackage>> packagesSingle = OfflineDataManager.getInstance(MilavanRuntime.getInstance().getApplication())
                .getHomePackageDao()
                .loadStoragePackages(statuses, MilavanRuntime.getInstance().getStationId());
        if (packagesSingle == null) {
            TLogWrapper.loge(TAG, "-execute-", "packagesSingle == null");
            return;
        }

        TLogWrapper.loge(TAG, "-execute-", "subscribeOn");
        // Both the query and the handling of its result run on the RxJava io scheduler, so
        // counting and starting the uploaders happen off the main thread.
        packagesSingle.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<HomePackage>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull List<HomePackage> packages) {
                        SignUpContinuouslyUser data = OfflineDataManager.getInstance(MilavanRuntime.getInstance().getApplication()).dbType2SignUpContinuouslyUser(packages);
                        if (data != null && data.families != null) {
                            // 计算总任务数
                            for (SignUpContinuouslyFamily family : data.families) {
                                if (family.list != null && family.list.size() > 0) {
                                    for(SignUpContinuouslyPackage temp : family.list) {
                                        if ("wait".equals(temp.status)) {
                                            totalCount ++;
                                        }
                                    }
                                }
                            }
                            TLogWrapper.loge(TAG, "", "mCurrentTotalCount: " + totalCount);
                            // When nothing is waiting, the round ends at once and the next one is
                            // scheduled, so rows that only failed keep the one-minute loop going.
                            if (totalCount == 0) {
                                resetCountdown(1);
                                return;
                            }
                            for (SignUpContinuouslyFamily family : data.families) {
                                if (family.list != null && family.list.size() > 0) {
                                    for (SignUpContinuouslyPackage pkg : family.list) {
                                        if ("wait".equals(pkg.status)) {
                                            // Uses a fresh uploader for each package, and all
                                            // uploads of a round start back to back without
                                            // waiting for earlier ones to finish.
                                            SignUpImageUploader uploader = new SignUpImageUploader(getApplicationContext());
                                            String mailNo = pkg.mailNo;
                                            reportSignStart(mailNo);
                                            uploader.startSignUp(pkg, new SignUpImageUploader.SignUpCallback() {
                                                @Override
                                                public void onSuccess(SignUpContinuouslyPackage result) {
                                                    // The result is copied into a HomePackage through a
                                                    // JSON round trip, carrying the package's original
                                                    // id into the record passed to insertOfflineData.
                                                    result.id = pkg.id;
                                                    HomePackage homePackage = JSON.parseObject(JSON.toJSONString(result), HomePackage.class);
                                                    List<HomePackage> homePackages = new ArrayList<>();
                                                    homePackages.add(homePackage);
                                                    OfflineDataManager.getInstance(MilavanRuntime.getInstance().getApplication()).insertOfflineData(homePackages, null, false);
                                                    // Counted on success and failure alike, so a round
                                                    // closes only after every started upload has
                                                    // reported back.
                                                    currentIndex++;
                                                    if (totalCount == currentIndex) {
                                                        resetCountdown(2);
                                                    }
                                                    TLogWrapper.loge(TAG, "", "onSuccess result.id: " + result.id);
                                                }

                                                @Override
                                                public void onFailure(int code, SignUpContinuouslyPackage result) {
                                                    result.id = pkg.id;
                                                    HomePackage homePackage = JSON.parseObject(JSON.toJSONString(result), HomePackage.class);
                                                    List<HomePackage> homePackages = new ArrayList<>();
                                                    homePackages.add(homePackage);
                                                    OfflineDataManager.getInstance(MilavanRuntime.getInstance().getApplication()).insertOfflineData(homePackages, null, false);
                                                    currentIndex++;
                                                    TLogWrapper.loge(TAG, "", "onFailed result.id: " + result.id);
                                                    if (totalCount == currentIndex) {
                                                        long timeStart = System.currentTimeMillis();
                                                        TLogWrapper.loge(TAG, "", "code:: " + code + " interval: " + (System.currentTimeMillis() - timeStart));
                                                        resetCountdown(3);
                                                    }
                                                    // Reported for every failed package, whether or not
                                                    // this failure closed the round.
                                                    reportSignFailed(mailNo, code);
                                                }
                                            });
                                        }
                                    }

                                }
                            }
                        } else {
                            // When the conversion yields no data or no families, the next round is
                            // simply scheduled.
                            resetCountdown(4);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        TLogWrapper.loge(TAG, "-onError-", "e: " + e.getMessage());
                        // A failed database query likewise just retries a minute later.
                        resetCountdown(5);
                    }
                });
    }

    /**
     * Statistics errors are caught here so they never disturb the upload callbacks.
     */
    private void reportSignFailed(String mailNo, int code) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mailNo", String.valueOf(mailNo));
            params.put("errCode", String.valueOf(code));
            MilavanStatistics.ctrlClick("report_auto_sign_failed", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportSignStart(String mailNo) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mailNo", String.valueOf(mailNo));
            MilavanStatistics.ctrlClick("report_auto_sign_one_start", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code only marks in the log which path scheduled the round: 1 nothing waiting, 2 last
     * success, 3 last failure, 4 no data, 5 query error, 6 no network, 7 setting enabled. Removing
     * checkTask before posting keeps at most one round pending, and the zeroed counters start the
     * next round fresh.
     */
    private void resetCountdown(int code) {
        TLogWrapper.loge(TAG, "-resetCountdown-", "from: " + code);
        if (destroyed) {
            return;
        }
        totalCount = 0;
        currentIndex = 0;
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 60 * 1000);
    }

    /**
     * On API 26 and above it creates the channel and calls startForeground with id 1. Below 26 it
     * posts a plain notification with id 1 only when isBaqiangVersion is true, without calling
     * startForeground, and otherwise shows nothing. Any exception is logged and swallowed so the
     * service keeps running.
     */
    private void startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String channel = getString(R.string.notification_channel_name_offline);
                NotificationChannel channel2 = new NotificationChannel("station_channel_01", channel, NotificationManager.IMPORTANCE_HIGH);
                channel2.setDescription("离线签收服务");
                channel2.enableLights(false); // 闪光灯
                channel2.enableVibration(false);  // 震动
                manager.createNotificationChannel(channel2);
                Intent intent = new Intent(this, StationHomeActivityV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(this)
                        .setContentTitle("驿站掌柜").setContentText("正在检查拍照签收包裹状态")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setChannelId("station_channel_01")
                        .setContentIntent(pi).build();
                startForeground(1, notification);
            } else if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                mBuilder.setContentTitle(getString(R.string.notification_channel_name_offline));
                mBuilder.setContentText("离线签收服务");
                mBuilder.setAutoCancel(false);
                Intent resultIntent = new Intent(this, StationHomeActivityV2.class);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(1, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "startForegroundNotification e========" + e.getMessage());
        }
    }

    /**
     * Called by EventBus for each OfflineSettingEvent, and each flag acts only when it differs
     * from the last seen value. If uploading turns to "1", a round is scheduled a minute later
     * instead of at once, and any other value cancels the pending round. If download turns to "1",
     * downloading starts, and any other value stops it.
     */
    public void onEvent(@NonNull OfflineSettingEvent event) {
        String uploadingEnable = settings.getString("autoUploadingEnable");
        String downloadEnable = settings.getString("autoDownloadPackagesEnable");
        if (!lastUploadingEnable.equals(uploadingEnable)) {
            lastUploadingEnable = uploadingEnable;
            if ("1".equals(uploadingEnable)) {
                resetCountdown(7);
            } else {
                handler.removeCallbacks(checkTask);
            }
        }

        if (!lastDownloadEnable.equals(downloadEnable)) {
            lastDownloadEnable = downloadEnable;
            if ("1".equals(downloadEnable)) {
                scheduleDownload();
            } else {
                OfflinePackageManager.getInstance().stopDownload();
            }
        }
    }
}
