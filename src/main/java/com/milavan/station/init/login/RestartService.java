/*
 * Relaunches an app after a short pause. Each start request names a package and a delay. Once the
 * delay passes, the service opens that package's launch activity and stops itself.
 */
package com.milavan.station.init.login;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class RestartService extends Service {
    String packageName;
    int delayTimes;
    private Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts the service with no pending request. With
        // no package to launch, it ends that start and asks not to be restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        packageName = intent.getStringExtra("packageName");
        // The delay is in milliseconds, as postDelayed expects, so a missing extra gives an 80 ms
        // pause.
        delayTimes = intent.getIntExtra("delayTimes", 80);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
// 创建启动App的Intent
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
// 启动Intent
                startActivity(intent);
// 销毁当前service
                stopSelf();
            }
        }, delayTimes);
        return super.onStartCommand(intent, flags, startId);
    }
}
