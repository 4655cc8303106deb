/*
 * Handles the second prompt shown when the user cancels a mode-one download prompt. Confirming
 * lets the download go ahead, and cancelling fails the task with -51. Either way, the waiting
 * check step is released through the parent prompt's latch.
 */
package com.taobao.update.process;

import com.taobao.update.adapter.notify.UserAction;
import com.taobao.verify.Verifier;

class DownloadCancelAction implements UserAction {
    
    final DownloadPromptAction prompt;

    DownloadCancelAction(DownloadPromptAction downloadpromptaction) {
        this.prompt = downloadpromptaction;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    

    public void onConfirm() {
        this.prompt.latch.countDown();
    }

    public void onCancel() {
        this.prompt.task.success = false;
        this.prompt.task.errorCode = -51;
        this.prompt.latch.countDown();
    }

    public String getConfirmText() {
        return "\u7acb\u5373\u4e0b\u8f7d";
    }

    public String getCancelText() {
        return "\u9000\u51fa";
    }

    public String getTitleText() {
        return null;
    }
}
