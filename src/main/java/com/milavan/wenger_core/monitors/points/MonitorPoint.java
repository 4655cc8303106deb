/*
 * Base for periodic monitors: the caller supplies a Context via initializer, then onMonitor runs
 * every cycle() milliseconds, and once at start when immediate() is true.
 */
package com.milavan.wenger_core.monitors.points;

import android.content.Context;

/**
 * 监控点
 */

public abstract class MonitorPoint {

    protected Context mContext;

    public MonitorPoint() {}

    /**
     * Context is stored before init so subclasses can use mContext while building their helpers.
     */
    public void initializer(Context context) {
        mContext = context;
        init();
    }

    /**
     * 设置是否是立即的任务,立即任务开始时就执行一次监控任务
     * @return boolean
     */
    public boolean immediate() {
        return false;
    }

    public abstract void init();

    /**
     * 具体的监控点任务
     */
    public abstract void onMonitor();

    /**
     * 监控的执行周期
     * @return 任务执行周期，单位：毫秒
     */
    public abstract int cycle();
}
