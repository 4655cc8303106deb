/*
 * Launch screen that waits in the background before opening the home screen, then reports how long
 * the launch took. onCreate goes full screen and starts the wait on a sub thread through OneApp.
 * When the wait's callback fires and the screen is not finishing, navigateToNext opens home.
 * Unless NavigationHelper reports the navigation handled, this screen then finishes after 200 ms.
 * onDestroy reports the time since OneApp.launchStartTime and clears the cold-launch flag, so
 * later entries count as warm launches and reset the start time in onCreate.
 */
package com.milavan.one.common.oneapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.milavan.android.log.CNLog;
import com.milavan.one.common.R;
import com.milavan.one.common.helper.NavigationHelper;
import com.milavan.one.common.lifecycle.LifecycleManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.ui.BaseActivity;
import com.litesuits.common.assist.c;
import com.litesuits.common.assist.d;

import workflow.Global;

public class WelcomeActivity extends BaseActivity {


    c timeCounter = new c();

    private OneApp app;

    public WelcomeActivity() {
        // The app instance is taken at construction, before onCreate runs, so waitForToHome can
        // use it.
        app = OneApp.instance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception during setup is only printed, so the wait may never start and the screen
        // would stay open.
        try {
            //热启动时，记录启动时间点
            if (!OneApp.isColdLaunch) {
                // Warm launches restart the clock here, while a cold launch keeps the existing
                // start time.
                OneApp.launchStartTime = System.currentTimeMillis();
            }

            super.onCreate(savedInstanceState);

            // 去掉Activity上面的状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            timeCounter.a();

            setContentView(R.layout.activity_welcome);
            waitForToHome();

            timeCounter.a("Welcome 欢迎准备完毕，耗时 ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The report is sent on destroy, so the measured time covers the whole life of this
        // screen.
        reportLaunchTimeToGalileo();
        LifecycleManager.getInstance().release();
    }

    private void waitForToHome() {
        app.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                final d _waiter = new d(1500L);
                _waiter.a();
                _waiter.a(new d.a() {
                    @Override
                    public void a(long totalInitTime, long sleepTime) {
                        // Skips navigation if the screen is already closing, for example when the
                        // user backed out during the wait.
                        if (!isFinishing()) {
                            // The callback's two durations are logged, in milliseconds, as the
                            // global init time and the idle wait.
                            CNLog.i(TAG, "welcome 异步等待(tid " + Thread.currentThread().getId() + ")"
                                    + "全局初始化耗时: " + totalInitTime + " MS, -----"
                                    + "静止等待: " + sleepTime + " MS");
                            navigateToNext();
                        }
                    }
                });
            }
        });
    }

    protected void navigateToNext() {
        // 到达首页
        NavigationHelper.openHome(this);

        // When NavigationHelper has not marked the navigation handled, this screen closes itself
        // 200 ms later through the global handler.
        if (!NavigationHelper.isHandled()) {
            // 延迟关闭当前页
            Global.getGlobalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200L);
        }
    }


    private void reportLaunchTimeToGalileo() {
        long nowTime = System.currentTimeMillis();
        long launchTime = nowTime - OneApp.launchStartTime;
        // Milliseconds become seconds, so 2350 ms is sent as 2.35.
        double launchSpendTime = launchTime / 1000.0;
        Intent intent = new Intent();
        intent.setAction("galileo_boot_notify");
        intent.putExtra("is_cold_launch", OneApp.isColdLaunch);
        intent.putExtra("launch_time", launchSpendTime);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Only the first report counts as a cold launch.
        OneApp.isColdLaunch = false;
    }
}
