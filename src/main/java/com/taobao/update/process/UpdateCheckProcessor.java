/*
 * Decides whether an update exists and, if so, asks the user to download it. With no result, or
 * with neither downloadUrl nor fileName set, the task fails with code 31. Otherwise shouldPrompt
 * decides, and a prompt blocks this thread on a latch until a DownloadPromptAction or
 * DownloadCancelAction releases it.
 */
package com.taobao.update.process;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

/**
 * 检查更新并提示用户下载
 * 
 */
public class UpdateCheckProcessor implements Processor {

    public UpdateCheckProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(TaskInfo task) {
        UpdateResult item = task.getValue(UpdateResult.class);

        if (item == null
                || (TextUtils.isEmpty(item.downloadUrl) && TextUtils.isEmpty(item.fileName))) {
            task.success = false;
            task.errorCode = 31;
            Log.d("Updater", "no update");
        } else if (shouldPrompt(task.context, item, task.backgroundRequest)) {
            // Tells the later download and install steps that the user has already been asked.
            task.needsInstall = true;
            final CountDownLatch latch = new CountDownLatch(1);
            DownloadPromptAction action = new DownloadPromptAction(this, latch, item, task);
            UpdateRuntime.showConfirm(item.title + "\n\n更新包大小：" + item.formatFileSize(), action);
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                task.success = false;
            }
        }
    }

    /**
     * Ignores context and backgroundRequest; mode-two results skip the prompt and go on without
     * asking.
     */
    public boolean shouldPrompt(Context context, UpdateResult item, boolean backgroundRequest) {
        return !item.isModeTwo();
    }

}
