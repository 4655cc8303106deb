/*
 * A process-wide singleton that forwards reset and kill requests to the single listener passed to
 * attach. A later attach replaces the earlier listener, and calls made while no listener is
 * attached do nothing.
 */
package com.alipay.mobile.monitor.tools;

import com.alipay.mobile.monitor.api.IProcessResetListener;

public class ProcessResetManager implements IProcessResetListener {

    private static ProcessResetManager instance = new ProcessResetManager();

    public static ProcessResetManager getInstance() {
        return instance;
    }

    private IProcessResetListener listener;

    public void attach(IProcessResetListener listener) {
        this.listener = listener;
    }

    @Override
    public void triggerProcessReset() {
        if (listener != null) {
            listener.triggerProcessReset();
        }
    }

    @Override
    public void triggerProcessKill() {
        if (listener != null) {
            listener.triggerProcessKill();
        }
    }
}
