/*
 * Runs on the main thread once per batch. It hands every holder queued in loader.completed to its
 * containers' listeners with isImmediate false, and delivers errors after any response.
 */
package com.taobao.phenix.toolbox;

/**
 * Delivers the completed results to their containers' listeners.
 */
class DeliverRunnable implements Runnable {
    final ImageLoader loader;

    DeliverRunnable(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        for (ImageLoader.RequestHolder holder : loader.completed.values()) {
            for (ImageLoader.ImageContainer container : holder.listeners) {
                if (container.listener != null) {
                    if (holder.getResponse() != null) {
                        container.listener.onResponse(holder.getResponse(), false);
                    }
                    if (holder.getError() != null) {
                        container.listener.onErrorResponse(holder.getError());
                    }
                }
            }
            holder.setResponse(null);
        }
        // Emptying the map and clearing pendingDispatch lets the next postCompleted schedule a
        // fresh batch.
        loader.completed.clear();
        loader.pendingDispatch = null;
    }
}
