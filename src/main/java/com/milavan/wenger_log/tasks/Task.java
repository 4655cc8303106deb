/*
 * Base for jobs run by XLogUploadTaskMonitor. initializer stores the context before calling init,
 * and cycle() gives the interval in ms.
 */
package com.milavan.wenger_log.tasks;

import android.content.Context;

public abstract class Task {

    protected Context mContext;

    public abstract int cycle();

    public abstract void init();

    public abstract void onMonitor();

    public boolean immediate() {
        return false;
    }

    public void initializer(Context context) {
        mContext = context;
        init();
    }

}
