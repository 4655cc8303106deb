/*
 * Runs user-binding work on DoradoExecutorService, so both methods return before that work runs.
 * unbindUser calls SequenceManager.unbindUser and then sets CDSSContext.userId to null.
 * asyncInitOnBindUser calls SyncMonitor.reUploadFailAct first and then
 * UpwardSync.sendWaitUpwardRequestFromDB.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;

public class BusinessFacade {

    public static void unbindUser(){
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                SequenceManager.unbindUser();
                CDSSContext.userId = null;
            }
        });
    }

    public static void asyncInitOnBindUser(){
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                SyncMonitor.getInstance().reUploadFailAct();
                UpwardSync.sendWaitUpwardRequestFromDB();
            }
        });
    }

}
