/*
 * Eagerly created singleton that stores a front-guard on/off flag in a DataKeeper named
 * key_iot_app_sp_data and can schedule a delayed app wake-up. init must run before
 * getFrontGuardStatus or setFrontGuard, since both use mDataKeeper, which stays null until then;
 * repeated init calls keep the first store.
 */
package com.milavan.cabinet.iot.monitor;

import android.content.Context;

import com.milavan.cabinet.iot.ScheduleManager;
import com.milavan.cabinet.iot.common.storage.DataKeeper;
import com.milavan.cabinet.iot.common.utils.AppUtils;

public class AppMonitor {

    private static final String TAG = "AppMonitor";
    public static AppMonitor instance = new AppMonitor();
    private DataKeeper mDataKeeper;

    private AppMonitor() {
        // 构造函数私有化
    }

    public static AppMonitor getInstance() {
        return instance;
    }

    //用于获取前台保活开关状态，默认开启
    public boolean getFrontGuardStatus() {
        // Returns true when nothing has been saved yet.
        return mDataKeeper.get("key_app_force_wake_up", true);
    }

    public void init(Context context) {

        if (mDataKeeper == null) {
            mDataKeeper = new DataKeeper(context, "key_iot_app_sp_data");
        }

    }
    //用于保存前台保活状态
    public void setFrontGuard(boolean enable) {
        mDataKeeper.put("key_app_force_wake_up", enable);
    }
    public void wakeupAppTask(final Context context, long delayTime) {
        ScheduleManager.getInstance().postTaskDelay(new Runnable() {
            @Override
            public void run() {
                // Runs after delayTime through ScheduleManager, using the captured context's own
                // package name.
                AppUtils.wakeupApp(context, context.getPackageName());
            }
        }, delayTime);
    }



}
