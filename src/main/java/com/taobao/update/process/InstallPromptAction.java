/*
 * Answers the install prompt from InstallProcessor. Confirm installs the apk and releases the
 * latch. Cancel fails the task with -51 and releases the latch, except when the result's mode is
 * 1; in that case a ReminderAction prompt is shown and left to release the latch.
 */
package com.taobao.update.process;

import com.taobao.update.UpdateR;
import com.taobao.update.adapter.notify.UserAction;
import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

class InstallPromptAction implements UserAction {
    
    final InstallProcessor processor;
    final TaskInfo task;
    final CountDownLatch latch;
    final UpdateResult item;

    InstallPromptAction(final InstallProcessor processor, final TaskInfo task, final CountDownLatch latch,
            final UpdateResult item) {
        this.processor = processor;
        this.task = task;
        this.latch = latch;
        this.item = item;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    

    public void onConfirm() {
        this.processor.installApk(this.task);
        this.latch.countDown();
    }

    

    public void onCancel() {
        if (1 == this.item.mode) {
            // The follow-up prompt reaches this object's processor, task and latch through the
            // reference passed here.
            ReminderAction reminder = new ReminderAction(this);
            UpdateRuntime.showConfirm(UpdateRuntime.getString(UpdateR.StringRes.confirmForceUpdateInstall), reminder);
        } else {
            this.task.success = false;
            this.task.errorCode = -51;
            this.latch.countDown();
        }
    }

    

    /**
     * The labels are fixed, and unlike the download prompts this one has a non-null title.
     */
    public String getConfirmText() {
        return "\u7ACB\u5373\u5B89\u88C5";
    }

    

    public String getCancelText() {
        return "\u53D6\u6D88";
    }

    

    public String getTitleText() {
        return "\u5B89\u88C5";
    }
}
