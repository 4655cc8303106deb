/*
 * Keeps one shared transfer watcher and one upload callback, and links the two. getWatcher builds
 * the watcher lazily from the init params that LocusConfig returns for the current application,
 * using TransferWatcherFactory. Each watcher that gets installed receives the internal
 * clientCallback. clientCallback forwards success and failure events to whichever callback is
 * registered at that moment. notifyUploadWatchers hands upload requests to the watcher, creating
 * it first if needed.
 */
package com.milavan.wireless.locus.transfer;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.util.ApplicationUtil;

public class TransferObserver implements ITransferObserver{
    private ITransferWatcher watcher;
    private ITransferCallback callback;

    private static TransferObserver instance;

    private TransferObserver(){

    }

    public static synchronized TransferObserver getInstance(){
        if(instance == null){
            instance = new TransferObserver();
        }
        return instance;
    }

    /**
     * Looks up the registered callback on every event, so a callback set after the watcher was
     * installed still gets results. If no callback is registered, the event is dropped.
     */
    private ITransferCallback clientCallback= new ITransferCallback() {
        @Override
        public void onSuccess(String uploadName, String uploadUrl, String uploadFileName) {
            ITransferCallback current = getCallback();
            if(current == null){
                return;
            }
            current.onSuccess(uploadName, uploadUrl, uploadFileName);
        }

        @Override
        public void onFail(String uploadName, String uploadUrl , String uploadFileName, String message) {
            ITransferCallback current = getCallback();
            if(current == null){
                return;
            }
            current.onFail(uploadName, uploadUrl, uploadFileName, message);
        }
    };

    @Override
    public void setWatcher(ITransferWatcher watcher) {
        // Re-setting the same watcher returns here, so it is not detached and then reattached.
        // Passing null only detaches the current watcher.
        if (this.watcher == watcher) {
            return;
        }

        // Clears the outgoing watcher's callback so that any late results it produces no longer
        // reach the registered callback.
        if (this.watcher != null) {
            this.watcher.setCallback(null);
        }

        this.watcher = watcher;

        if (this.watcher != null) {
            this.watcher.setCallback(clientCallback);
        }
    }

    @Override
    public ITransferWatcher getWatcher() {
        if(watcher == null){
            createWatcher();
        }
        return watcher;
    }

    private void createWatcher() {
        synchronized (this) {
            // Checking again inside the lock means that two threads racing in from getWatcher
            // create only one watcher. If the params are null or the factory returns null, watcher
            // stays null and the next getWatcher call tries again.
            if(watcher != null){
                return;
            }
            LocusParams locusParams = LocusConfig.getInitParams(ApplicationUtil.getApplication());

            if(locusParams == null){
                return;
            }

            setWatcher(TransferWatcherFactory.createWatcher(locusParams.getTransferType()));
            return;
        }

    }

    @Override
    public synchronized void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized ITransferCallback getCallback() {
        return callback;
    }


    /**
     * Does nothing when no watcher could be created.
     */
    @Override
    public synchronized void notifyUploadWatchers(String fileName, String tiametype, String context) {
        if(this.getWatcher() != null){
            this.getWatcher().notifyUpload(fileName, tiametype, context);
        }
    }
}
