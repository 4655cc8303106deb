/*
 * Answers the download prompt raised by UpdateCheckProcessor, whose thread waits on latch. Confirm
 * releases the latch so the download can proceed. Cancel either fails the task with -51 and
 * releases it, or, for mode-one results, shows a DownloadCancelAction prompt that releases it
 * later.
 */
package com.taobao.update.process;

import com.taobao.update.UpdateR;
import com.taobao.update.adapter.notify.UserAction;
import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

class DownloadPromptAction implements UserAction {
    
    final UpdateCheckProcessor processor;
    final CountDownLatch latch;
    final UpdateResult item;
    final TaskInfo task;

    DownloadPromptAction(UpdateCheckProcessor processor, final CountDownLatch countdownlatch,
            final UpdateResult item, final TaskInfo task) {
        this.processor = processor;
        this.latch = countdownlatch;
        this.item = item;
        this.task = task;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    

    public void onConfirm() {
        this.latch.countDown();
    }

    

    public void onCancel() {
        // In mode one the latch is not counted down here, so the check step keeps waiting until
        // the user answers the follow-up prompt.
        if (this.item.isModeOne()) {
            DownloadCancelAction cancel = new DownloadCancelAction(this);
            UpdateRuntime.showConfirm(
                    UpdateRuntime.getString(UpdateR.StringRes.confirmForceUpdateCancel), cancel);
        } else {
            this.task.success = false;
            this.task.errorCode = -51;
            this.latch.countDown();
        }
    }

    public String getConfirmText() {
        return "\u7acb\u5373\u4e0b\u8f7d";
    }

    public String getCancelText() {
        return "\u53d6\u6d88";
    }

    public String getTitleText() {
        return null;
    }
}
