package com.milavan.wireless.uikit.view;

import android.os.Message;

class WorkerThread extends Thread {
    final private ProgressTask owner;

	WorkerThread(ProgressTask paramView,String name) {
        super(name);
        this.owner=paramView;
    }

    /**
     * Start a worker thread when ProgressTask.execute() is called.
     */
    @Override
    public void run() {
        try {
        	// Exceptions are only logged. The finally block always posts message 2, so onFinished
        	// runs whether processData returns or throws.
        	owner.processData();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	//Notify the parent task that data processing is completed, call {@link ProgressTask#onFinished()}
            Message.obtain(owner.handler, 2).sendToTarget();
        }
    }
}
