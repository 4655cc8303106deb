/*
 * Sends runnables to background pools, taken lazily from the framework's task schedule service, or
 * to the Android main thread. Each pool is cached in a static field on first use; if it is still
 * null, the task is dropped with only a warning.
 */
package com.alipay.mobile.beehive.lottie.util;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

public class MultiThreadUtils {
    /**
     * Acquired from the IO schedule type on the first runOnBackgroundThread call, then reused.
     */
    private static ThreadPoolExecutor executor;
    private static OrderedExecutor orderPool;

    public static void runOnBackgroundThread(Runnable action){
        if(executor==null){
            executor = ((TaskScheduleService)getServiceByInterface(TaskScheduleService.class))
                    .acquireExecutor(TaskScheduleService.ScheduleType.IO);
        }
        if(executor != null){
            executor.execute(action);
        } else{
            LoggerFactory.getTraceLogger().warn("beehive", "获取线程池失败");
        }
    }

    public static void runOnBackgroundThreadOrder(Runnable action, Object order){
        if(orderPool==null){
            orderPool = ((TaskScheduleService)getServiceByInterface(TaskScheduleService.class))
                    .acquireOrderedExecutor();
        }
        if(orderPool != null){
            // The order object goes to the ordered executor as a key beside the task.
            orderPool.submit(order, action);
        } else{
            LoggerFactory.getTraceLogger().warn("beehive", "获取order线程池失败");
        }
    }

    public static void runOnUiThread(Runnable action){
        // Already on the main thread, so the action runs synchronously instead of being posted.
        if(Looper.myLooper() == Looper.getMainLooper()){
            action.run();
        } else{
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /**
     * Looks the service up by the interface's fully qualified name and casts the result,
     * unchecked, to the caller's expected type.
     */
    private static <T> T getServiceByInterface(Class serviceClass){
        return (T)(LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(serviceClass.getName()));
    }
}
