/*
 * Receives a push check broadcast and, at most once an hour, starts a pre-download check through
 * TaskStarter on the default executor. start runs the same guards as the other triggers plus the
 * push config switch. It catches any Throwable, so a failure is logged and not thrown out of the
 * receiver.
 */
package com.alipay.mobile.network.ccdn.predl.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.network.ccdn.executor.ExecutorProvider;
import com.alipay.mobile.network.ccdn.config.CcdnConfig;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.predl.mgr.TaskStarter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 推送广播接收
 */
public class PushTrigger extends BroadcastReceiver implements iTrigger
{
    private final String tag = "PushTrigger";
    /**
     * Static, so the hourly limit holds across receiver instances; starting at 0, the first
     * broadcast is accepted only once elapsedRealtime since boot reaches one hour.
     */
    private static long lastCheckTime = 0 ;

    public PushTrigger()
    {
    }

    @Override
    public void start(){
        try
        {
            if (!CcdnConfig.instance.isPushTriggerEnabled())
            {
                Logger2.info(tag, "start fail by switch is off");
                return ;
            }

            if (!TaskStarter.hasTasks())
            {
                Logger2.info(tag, "has no task and return");
                return;
            }

            if (TaskStarter.isSyncing())
            {
                Logger2.info(tag, "start fail by task is syncing");
                return;
            }

            if (TaskStarter.isStarting())
            {
                Logger2.info(tag, "start fail by task is staring");
                return;
            }

            // Marked before submitting, so overlapping triggers are turned away by isStarting.
            TaskStarter.setStarting(true);
            getExcutor().submit(new Runnable() {
                @Override
                public void run() {
                    TaskStarter.getInc(FromEnum.PUSH).start();
                }
            }, TaskScheduleService.ScheduleType.NORMAL);
        }catch (Throwable t){
            Logger2.error(tag,"start fail",t);
        }

    }
    @Override
    public ExecutorService getExcutor() {
        return ExecutorProvider.getDefaultExecutor();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The intent's action must match getAction's fixed string, ignoring case; any other intent
        // is ignored.
        if(getAction().equalsIgnoreCase(intent.getAction()))
        {
            Logger2.info(tag, "onReceive push check");
            // 至多每小时检查一次
            if(SystemClock.elapsedRealtime() - lastCheckTime >= TimeUnit.HOURS.toMillis(1))
            {
                // Stamped before start, so a start refused by its guards still uses up the hour.
                lastCheckTime = SystemClock.elapsedRealtime();
                start() ;
            }
        }
    }

    public String getAction() {
        return "com.eg.android.AlipayGphone.push.action.CHECK";
    }
}
