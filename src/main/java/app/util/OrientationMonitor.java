package app.util;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class OrientationMonitor {
    private WindowManager windowManager;
    private RotationListener listener;
    private OrientationEventListener orientationListener;
    private int lastRotation;

    /** 开始监听屏幕旋转 */
    public void start(Context context, RotationListener listener) {

        /*  Just in case a previous start() wasn't paired with a stop() */
        stop();

        Context appContext = context.getApplicationContext();
        this.listener = listener;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        orientationListener = new OrientationEventListener(appContext, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override public void onOrientationChanged(int i) {
                /*  Grab the local references to avoid issues if stop() is called on a separate thread */
                final WindowManager localWindow = windowManager;
                final RotationListener localListener = OrientationMonitor.this.listener;

                /* This happens when stop() is called and then we get one more orientation callback */
                if (localWindow == null || localListener == null) {
                    return;
                }

                /*  Notify only when the display rotation actually changes */
                int newRotation = localWindow.getDefaultDisplay().getRotation();
                if (newRotation != lastRotation) {
                    lastRotation = newRotation;
                    localListener.onRotationChanged(newRotation);
                }
            }
        };
        orientationListener.enable();

        /* Remember the current rotation so that only later changes are reported */
        lastRotation = windowManager.getDefaultDisplay().getRotation();
    }

    /** Stops monitoring orientation and cleans up all references */
    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
        windowManager = null;
        listener = null;
    }
}
