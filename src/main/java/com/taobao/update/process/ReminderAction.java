/*
 * Handles the follow-up prompt after a mode-one install is declined. Confirming installs through
 * the prompt's processor, and cancelling fails the task with -51. Both release the latch that
 * InstallProcessor.execute waits on.
 */
package com.taobao.update.process;

import com.taobao.update.adapter.notify.UserAction;
import com.taobao.verify.Verifier;

class ReminderAction implements UserAction {
    
    final InstallPromptAction prompt;

    ReminderAction(final InstallPromptAction prompt) {
        this.prompt = prompt;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    

    public void onConfirm() {
        this.prompt.processor.installApk(this.prompt.task);
        this.prompt.latch.countDown();
    }

    public void onCancel() {
        // abortTask sets the same -51 code as well.
        this.prompt.task.errorCode = -51;
        this.prompt.processor.abortTask(this.prompt.task);
        this.prompt.latch.countDown();
    }

    public String getConfirmText() {
        return "\u7acb\u5373\u5b89\u88c5";
    }

    public String getCancelText() {
        return "\u9000\u51fa";
    }

    public String getTitleText() {
        return "\u63d0\u9192";
    }
}
