/*
 * Handle to one load: it holds the request key for URL matching and, while the request is
 * dispatched, the background task, so the caller can cancel the load.
 */
package com.taobao.phenix.intf;

/**
 * This ticket is to refer a request, which could be used to cancel it.
 */
public class ImageTicket implements IPhenixTicket {
    @Override
    public boolean theSame(String url) {
        // Matching ignores case, and compareToIgnoreCase needs a non-null url.
        return this.key.compareToIgnoreCase(url) == 0;
    }

    @Override
    public boolean cancel() {
        if (this.isDispatching()) {
            task.cancelTask();
        }
        // The result is false whether or not a task was cancelled, because cancelTask's own result
        // is not passed on.
        return false;
    }

    public boolean isDispatching() {
        return task != null;
    }

    protected String key;
    public ImageTicket() {
        this.key = "";
        this.finished = false;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        // Finishing drops the task, so isDispatching turns false and a later cancel does nothing;
        // MemCacheDrawableCallback only submits when this field is null.
        if (finished) {
            task = null;
        }
    }

    ITaskDispatcher.DispatchTask task;
    boolean finished;
}
