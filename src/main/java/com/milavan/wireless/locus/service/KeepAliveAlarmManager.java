package com.milavan.wireless.locus.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.milavan.wireless.locus.util.LogUtil;

import java.lang.reflect.Method;

/**
 * 设置定时器的FrameWork相关逻辑
 */
public class KeepAliveAlarmManager {

    public static final String TAG = KeepAliveAlarmManager.class.getSimpleName();

    public static void startAlarmTimer(Context context, long alarmTimer, String notifyGuardService,
                                       String intentAction, Class keepAliveService, int type) {
        long trigger = alarmTimer + System.currentTimeMillis();
        // 指定要触发的服务
        Intent intent = new Intent();
        intent.setPackage(notifyGuardService);
        intent.setAction(intentAction);
        ComponentName cn = new ComponentName(notifyGuardService,
                keepAliveService.getName());
        intent.setComponent(cn);

        // 带上参数信息, 通知守护端拉活的时间与当前的具体时间
        intent.putExtra("cur", System.currentTimeMillis());
        intent.putExtra("exp", trigger);

        PendingIntent alarmTimerIntent = null;
        if (1 == type) {
            alarmTimerIntent = PendingIntent.getService(context, 0, intent, 0);
        }else if(2 == type){
            alarmTimerIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }else{
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            LogUtil.d(TAG,"try to set alarmtimer on high api");
            boolean setReflectResult = setReflectTimer(alarmManager, trigger, alarmTimerIntent);
            if(setReflectResult){
                LogUtil.d(TAG,"set alarmtimer on high api success");
                return;
            }else{
                LogUtil.d(TAG,"set alarmtimer on high api fail");
                alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, alarmTimerIntent);
            }
        }else{
            LogUtil.d(TAG,"try to set alarmtimer on low api");
            alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, alarmTimerIntent);
        }

    }

    /**
     * 尝试反射调用AlarmManager.setExact()
     *
     * @return true，表示反射调用成功
     */
    public static boolean setReflectTimer(AlarmManager am, long trigger, PendingIntent sender){
        boolean rst = true;

        try {
            Method method = am.getClass().getMethod("setExact", int.class, long.class, PendingIntent.class);
            method.invoke(am, AlarmManager.RTC_WAKEUP, trigger, sender);
        } catch (Exception er) {
            LogUtil.e(TAG, er.getMessage(), er);
            rst = false;
        }

        return rst;
    }
}
