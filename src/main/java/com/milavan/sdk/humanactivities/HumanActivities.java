/*
 * Static entry points that wire the activity-recognition parts together. init registers the report
 * extension with AsyncTaskManager under HumanActivitiesReporter.KEY_REPORT_TASK_TYPE, the type the
 * reporter stamps on its tasks. The other methods forward to HumanActivitiesService or the
 * reporter singleton, and the lifecycle methods are synchronized on the class so they do not
 * interleave.
 */
package com.milavan.sdk.humanactivities;

import android.app.Application;

import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.humanactivities.extension.HumanActivitiesReportExtension;
import com.milavan.sdk.humanactivities.services.HumanActivitiesService;

/**
 * 行为识别服务操作类
 */
public class HumanActivities {

    /**
     * 初始化行为识别服务
     *
     * @param application
     */
    public static synchronized void init(Application application) {
        AsyncTaskManager.getInstance(application).registerTaskExtension(
            HumanActivitiesReporter.KEY_REPORT_TASK_TYPE
            , new HumanActivitiesReportExtension());
    }

    /**
     * 开启行为识别
     *
     * @param application
     */
    public static synchronized void start(Application application) {
        HumanActivitiesService.start(application);
    }

    /**
     * 使用ble的方式采集数据
     * @param application
     */
    public static synchronized void startWithBle(Application application, String bleMac) {
        // The config is set before the service starts; plain start does not reset useBLE, so it
        // stays true after an earlier startWithBle.
        HumanActivitiesConfig.useBLE = true;
        HumanActivitiesConfig.bleMac = bleMac;
        HumanActivitiesService.start(application);
    }

    /**
     * 重置行为识别服务
     * @param application
     */
    public static synchronized void reset(Application application) {
        HumanActivitiesService.reset(application);
    }

    /**
     * 关闭行为识别
     *
     * @param application
     */
    public static synchronized void stop(Application application) {
        HumanActivitiesService.stop(application);
    }

    /**
     * 注册一个模型上传监听器，当模型上传时，会将上传的数据返回到监听器中
     *
     * @param application
     * @param listener
     */
    public static void registerUploadListener(Application application, HumanActivitiesReporter.UploadListener listener) {
        // The reporter holds one listener; registering replaces any earlier one, and unregistering
        // clears it.
        HumanActivitiesReporter.getInstance(application).registerListener(listener);
    }

    /**
     * 反注册上传监听器
     *
     * @param application
     */
    public static void unregisterUploadListener(Application application) {
        HumanActivitiesReporter.getInstance(application).unregisterListener();
    }
}
