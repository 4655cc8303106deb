package com.milavan.wireless.locus.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.daemon.guard.ServiceGuard;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.notify.NotifyManager;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DaemonService extends Service{
    private static final String TAG = DaemonService.class.getSimpleName();
    private static final int DAEMON_SERVICE_ID = 1225;


    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();
        ServiceGuard.start(this, this.getClass(), 120);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mNotificationChannel = new NotificationChannel("LOCUS_PUSH_NOTIFICATION","轨迹服务",NotificationManager.IMPORTANCE_MIN);
            mNotificationChannel.enableLights(false);
            mNotificationChannel.setLightColor(Color.GREEN);
            mNotificationChannel.setShowBadge(false);
            mNotificationChannel.enableVibration(false);
            mNotificationChannel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(mNotificationChannel);
        }
        if(TrackingConfig.getInitParams(this).isOpenNotificationKeepAlive()){
            startOpenNotificationKeepAlive();
        }
        LogUtil.d(TAG, "Service onCreate");
    }

    private void startOpenNotificationKeepAlive(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotifyManager.startForeground(this, DAEMON_SERVICE_ID);//开启前台进程
        }else{
            //启动INNER_SERVICE
            try{
                startService(new Intent(this, DaemonInnerService.class));
                NotifyManager.startForeground(this, DAEMON_SERVICE_ID);//开启前台进程
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    protected void updateNotification(Context context){
        NotifyManager.startForeground(this, DAEMON_SERVICE_ID);//调用startforeground，会使正常运行的service重新调用startForeground来更新通知栏
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "Service onStartCommand");
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "Service onDestroy");
        startServiceAutomaticAfterClosed(getApplicationContext(), 5);

    }

    private void startServiceAutomaticAfterClosed(Context context, int durationSeconds) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar startTime = new GregorianCalendar();
        startTime.add(Calendar.SECOND, durationSeconds);
        //一旦服务关闭，发送一个PendingIntent进行延时启动
        am.set(AlarmManager.RTC_WAKEUP, startTime.getTimeInMillis(), getServiceStartOperation(context));
    }
    private PendingIntent getServiceStartOperation(Context context) {
        //获取一个启动服务的意图
        LogUtil.d(TAG, "Service getServiceStartOperation");
        Intent serviceStarter = new Intent(context, this.getClass());
        //获取将意图包装起来的PendingIntent
        return PendingIntent.getService(context, 0, serviceStarter,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static class DaemonInnerService extends Service {
        @Override
        public void onCreate() {
            LogUtil.i(TAG, "DaemonInnerService -> onCreate");
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.i(TAG, "DaemonInnerService -> onStartCommand");
            NotifyManager.startForeground(this, DAEMON_SERVICE_ID);
            DaemonInnerService.this.stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }
        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            LogUtil.i(TAG, "DaemonInnerService -> onDestroy");
            super.onDestroy();
        }
    }
}
