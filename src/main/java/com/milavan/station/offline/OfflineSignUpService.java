/*
 * A started, unbound service that polls every 20 seconds and uploads the current account's offline
 * sign-up jobs that have status 1000111 through OfflineJobManager. It then records each common
 * result as status 1000113 on success or 1000114 otherwise. onCreate builds the manager with the
 * service as its ISignUpCallback, onStartCommand posts the notification and runs the first sync,
 * and onDestroy cancels the queued tick before destroying the manager. The Handler is created with
 * the service on that thread's looper, so every tick and upload call runs there.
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
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.callback.ISignUpCallback;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpCommonResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeGroupDTO;
import com.milavan.station.offline.bean.BeanOfflineJob;

import java.util.List;

public class OfflineSignUpService extends Service implements ISignUpCallback {
    /**
     * Queued ticks are removed in onDestroy, so none fires after the manager is destroyed.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mPollRunnable = () -> onPollTick();
    private OfflineJobManager mSignUpManager;

    private void showNotification(Context context) {
        // Builds the pre-Android O notification. It uses id 1, the same as the foreground
        // notification, so the two never stack.
        final NotificationCompat.Builder b = new NotificationCompat.Builder(context);

        b.setSmallIcon(R.drawable.ic_launcher);
        b.setContentTitle(getString(R.string.notification_channel_name_offline));
        b.setContentText("离线签收服务");
        // Auto-cancel is off, so tapping the notification opens OfflineSignUpActivity without
        // dismissing it.
        b.setAutoCancel(false);

        b.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context,
                com.milavan.station.offline.OfflineSignUpActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT));

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(1, b.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundWithChannel() {
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelName = this.getString(R.string.notification_channel_name_offline);
        // From Android O on, a notification needs a registered channel. Creating one with an id
        // that already exists does not add a second, so calling this on every start is harmless.
        NotificationChannel notificationChannel =
                new NotificationChannel("station_channel_01",
                        channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("离线签收服务");
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);

        notificationManager.createNotificationChannel(notificationChannel);

        Intent resultIntent = new Intent(this, com.milavan.station.offline.OfflineSignUpActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mBuilder = new Notification.Builder(this)
                .setContentTitle("离线签收")
                .setContentText("正在检查是否有离线签收的包裹，帮您更新上传")
                .setSmallIcon(R.drawable.ic_launcher)
                .setChannelId("station_channel_01")
                .setContentIntent(pendingIntent)
                .build();

        // Id 1 matches showNotification, and stopForeground(true) in onDestroy removes this
        // notification.
        startForeground(1, mBuilder);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Passing this as the callback routes upload results into onGetSignUpCommonResult.
        mSignUpManager = new OfflineJobManager(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending tick is cancelled first so that syncOfflineJobs cannot run against a
        // destroyed manager.
        mHandler.removeCallbacks(mPollRunnable);
        mSignUpManager.destroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the O+ path called startForeground, so stopForeground is limited to it.
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On O+ the service goes foreground, while on older versions a plain notification is shown
        // only when isBaqiangVersion is true. Notification failures are caught so the sync below
        // still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForegroundWithChannel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                try {
                    showNotification(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every start command syncs at once. The removeCallbacks inside keeps repeated starts from
        // queueing parallel poll loops.
        syncOfflineJobs();
        return super.onStartCommand(intent, flags, startId);
    }

    // Uploads pending jobs of the current account, then schedules the next check in 20 seconds
    private void syncOfflineJobs() {
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The account id is turned into a string to match what filterByAccountId compares
                // against, so other accounts' queued jobs stay untouched.
                List<BeanOfflineJob> list = mSignUpManager.filterByAccountId(mSignUpManager.queryByStatus(1000111),
                        String.valueOf(MilavanRuntime.getInstance().getCnAccountId()));
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    final BeanOfflineJob item = list.get(i);
                    // Jobs are sent one by one without waiting, and each outcome comes back later
                    // through onGetSignUpCommonResult by batch id.
                    mSignUpManager.uploadJob(item);
                }
            }

            // Removing before posting keeps at most one tick queued, even when onStartCommand
            // calls this while a tick is already pending.
            mHandler.removeCallbacks(mPollRunnable);
            // The next tick is scheduled even when offline. An exception thrown earlier still
            // schedules it from the catch block.
            mHandler.postDelayed(mPollRunnable, 20 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
            mHandler.removeCallbacks(mPollRunnable);
            mHandler.postDelayed(mPollRunnable, 20 * 1000);
        }
    }

    private void onPollTick() {
        syncOfflineJobs();
    }

    @Override
    public void onGetSignUpCommonResult(SendHomeSignUpCommonResultDTO result, String pyBatchId, String signUpBelongTo) {
        // Three cases end in two statuses. A success field equal to "true" sets 1000113, while
        // "false", a null success field or a null result sets 1000114, and the string comparison
        // avoids a null dereference.
        if (result != null) {
            if ("true".equals(result.getSuccess())) {
                mSignUpManager.updateJobStatus(pyBatchId, 1000113);
            } else {
                mSignUpManager.updateJobStatus(pyBatchId, 1000114);
            }
        } else {
            mSignUpManager.updateJobStatus(pyBatchId, 1000114);
        }
    }

    /**
     * Only the common sign-up result drives job status, and this and the other callbacks below do
     * nothing.
     */
    @Override
    public void onGetSignUpResult(SendHomeSignUpResultDTO result, String signUpBelongTo) {

    }

    @Override
    public void onGetSignUpType(List<SendHomeSignUpTypeGroupDTO> type, String signUpBelongTo) {

    }

    @Override
    public void onGetCheckSignUpWhiteResult(boolean checkResult, String signUpBelongTo) {

    }

    @Override
    public void onGetSignUpByInstanceIdResult(SendHomeSignUpByInstanceIdListResultDTO result, String signUpBelongTo) {

    }

    @Override
    public void onAddOrDeleteSignUpLabel(String workerId, boolean isAdd, String phoneNumber, String signUpBelongTo) {

    }
}
