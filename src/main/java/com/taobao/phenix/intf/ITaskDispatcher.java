package com.taobao.phenix.intf;

/**
 * This is the interface to deliver a request
 */
public interface ITaskDispatcher {
    /**
     * The content handle on the background
     */
    public static abstract class DispatchTask {
        public String getKey() {
            return key;
        }

        public abstract boolean cancelTask();

        /**
         * Stays null unless a subclass assigns it.
         */
        protected String key;
    }

    /**
     * The returned task is stored on the request's ticket, so ImageTicket.cancel can reach it.
     */
    public DispatchTask submit(PhenixRequest request);
    public void cancel(DispatchTask task);
}
