/*
 * Measures a page's frame rate once per second from Choreographer frame callbacks and reports
 * sustained low rates through MilavanStatistics. start posts this object as a frame callback, and
 * each doFrame counts one frame and posts itself again. Once at least a second has passed, doFrame
 * computes the rate and adds it to a FloatQueue of recent samples. It then compares that rate with
 * the average of the earlier samples to decide whether to report. Nothing runs unless the config
 * flag read in the constructor is true.
 */
package com.milavan.station.utils.fps;

import android.os.Build;
import android.view.Choreographer;

import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 页面帧率统计类
 */
public class FPSCounter implements Choreographer.FrameCallback {
    private static final String TAG = "FPSCounter";
    /**
     * Minimum time between FPS computations; intervals can run longer because the check happens
     * only when a frame arrives.
     */
    private static final long ONE_SECOND_IN_NANOSECONDS = 1000_000_000;
    private long frameCount = 0;
    private long startTime = 0;

    private final String pageName;

    /**
     * Read once at construction; when false, start and stop return at once and no callback is ever
     * posted.
     */
    private final boolean canUse;
    private final FloatQueue mFloatQueue = new FloatQueue();

    /**
     * Counts consecutive one-second samples that fell more than 15 below the earlier average.
     */
    private final AtomicInteger jankCount = new AtomicInteger();


    public FPSCounter(String pageName) {
        this.pageName = pageName;
        canUse = OrangeConfigUtil.getConfig("common", "reportOops_", false);
    }

    /**
     * Only one rate is sent; callers pass -1 for the value that is not used.
     */
    private void reportJank(boolean isAverage, float currentFps, float averageFps) {
        try {
            HashMap<String, String> argsMap = new HashMap<>();
            argsMap.put("pageName", pageName);
            if (isAverage) {
                argsMap.put("averageFPS", String.valueOf(averageFps));
            } else {
                argsMap.put("currentFPS", String.valueOf(currentFps));
            }
            argsMap.put("model", Build.MODEL);
            argsMap.put("brand", Build.BRAND);
            MilavanStatistics.ctrlClick("report_jank", argsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void doFrame(long frameTimeNanos) {
        // 增加每一帧的计数
        frameCount++;

        // 当前时间
        long currentTime = System.nanoTime();

        // 每秒执行一次FPS计算
        if (currentTime - startTime >= ONE_SECOND_IN_NANOSECONDS) {
            // 计算FPS
            float currentFPS = (float) frameCount / ((currentTime - startTime) / 1_000_000_000.0f);
            // This is the average of the earlier samples, not including currentFPS. With no
            // earlier samples it is currentFPS, so both comparisons below are false and jankCount
            // resets.
            float averageFPS = mFloatQueue.add(currentFPS);

            // An average report needs a full queue of 60 samples, about a minute of one-second
            // samples, with an average below 24.
            if (mFloatQueue.size() >= FloatQueue.MAX_SIZE && averageFPS < 24) {
                // 平均帧率低于 24，上报
                reportJank(true, -1, averageFPS);

                mFloatQueue.clear();

                jankCount.set(0);
            } else if ((averageFPS - currentFPS) > 15) {
                // 平均帧率比当前帧率高出 15 以上，累计超过 24 次后上报
                int maxCount = 24;
                // getAndIncrement tests the old value, so values 0 through 23 fail and the 25th
                // consecutive drop reports; for example, an average of 55 against a current rate
                // of 35 counts as one drop.
                if (jankCount.getAndIncrement() >= maxCount) {
                    // 上报并重置记录
                    reportJank(false, currentFPS, -1);

                    mFloatQueue.clear();

                    jankCount.set(0);
                }
            } else {
                // 重置记录
                jankCount.set(0);
            }

            // 重置帧数计数器和时间戳
            frameCount = 0;
            startTime = currentTime;
        }


        // A posted frame callback runs only once, so it must be posted again for the next frame;
        // stop removes the pending one to end the loop.
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void start() {
        if (!canUse) {
            return;
        }
        frameCount = 0;
        // Restarting the clock means the first sample measures from start, not from an earlier
        // run.
        startTime = System.nanoTime();
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stop() {
        if (!canUse) {
            return;
        }
        Choreographer.getInstance().removeFrameCallback(this);
    }
}
