/*
 * Adapter from BundleInstallFlowController's progress callback to a BundleInstallTask. Each value
 * is forwarded to postProgress, so the task's progress bar updates on the UI thread.
 */
package com.taobao.update.lightapk;

import com.taobao.update.BundleInstallFlowController;
import com.taobao.verify.Verifier;

class InstallProgressListener implements BundleInstallFlowController.ProgressListener {
    InstallProgressListener(BundleInstallTask task){
        this.task = task;
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    final BundleInstallTask task;
    @Override
    public void onProgress(int p) {
        task.postProgress(p);
    }
}
