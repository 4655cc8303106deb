/*
 * Measures frame rate on request by chaining Choreographer frame callbacks. getFpsInfo stores the
 * callback and posts this object, and doFrame reposts itself each frame until at least INTERVAL
 * milliseconds have passed since the first frame seen. It then computes frames per second, reports
 * the rate and calls stop, which unregisters and zeroes the counters. The single shared instance
 * keeps its counters between calls, so a second getFpsInfo before a report replaces the callback
 * and keeps counting from the same start.
 */
package com.alipay.mobile.nebuladebug.plugin;

import android.annotation.TargetApi;
import android.util.Log;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

@TargetApi(16)
public class FPSMonitor implements Choreographer.FrameCallback {

    private static final String TAG = "FPSMonitor";

    /**
     * Minimum length of the measuring window in milliseconds before a rate is computed.
     */
    private static final int INTERVAL = 300;
    private Choreographer choreographer;

    /**
     * Start of the current window in milliseconds; 0 means no frame has been seen yet, so doFrame
     * treats the next frame as the window start instead of counting it.
     */
    private long lastFrameStartTime;
    private int frameRendered;
    private int fps;

    private FPSCallBack fpsCallBack;

    private static class SingletonHolder {
        private static final FPSMonitor INSTANCE = new FPSMonitor();
    }

    public static FPSMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Choreographer.getInstance needs a thread with a Looper, so the first getInstance call on
     * this class must happen on such a thread.
     */
    private FPSMonitor(){
        choreographer = Choreographer.getInstance();
    }

    public void getFpsInfo(FPSCallBack callBack){
        this.fpsCallBack = callBack;
        choreographer.postFrameCallback(this);
    }


    private void stop() {
        choreographer.removeFrameCallback(this);
        lastFrameStartTime = 0;
        frameRendered = 0;
        fps = 0;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long curFrameStartTime = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
        if (lastFrameStartTime > 0) {
            long timeSpan = curFrameStartTime - lastFrameStartTime;
            frameRendered++;
            if (timeSpan >= INTERVAL) {
                // Example: 19 frames over 316 ms gives 19 * 1000 / 316 = 60 after integer
                // division.
                fps = (int) (frameRendered * 1000 / timeSpan);
                lastFrameStartTime = curFrameStartTime;
                frameRendered = 0;

                if(fpsCallBack != null){
                    Log.v(TAG, frameRendered+" "+fps);
                    fpsCallBack.onFpsCallback(fps);
                    // With a callback set, one report ends the run; without one, the window resets
                    // and measuring goes on.
                    stop();
                    return;
                }
            }
        } else {
            lastFrameStartTime = curFrameStartTime;
        }
        choreographer.postFrameCallback(this);
    }

    public interface FPSCallBack{
        void onFpsCallback(int fps);
    }
}
