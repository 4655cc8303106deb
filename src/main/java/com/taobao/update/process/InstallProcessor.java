/*
 * Installs the downloaded apk. For mode-two results it launches the package installer directly.
 * Otherwise it shows an InstallPromptAction prompt and waits on a latch until the user's answer
 * has been handled. The prompt actions call back into installApk and abortTask.
 */
package com.taobao.update.process;

import android.content.Intent;
import android.net.Uri;

import com.taobao.update.UpdateR;
import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.verify.Verifier;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class InstallProcessor implements Processor {

    public InstallProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(TaskInfo task) {
        UpdateResult item = task.getValue(UpdateResult.class);
        if (item.isModeTwo()) {
            installApk(task);
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        InstallPromptAction dialog = new InstallPromptAction(this, task, latch, item);
        // The message depends on needsInstall, which UpdateCheckProcessor sets when the user was
        // already asked to download.
        String msg = task.needsInstall ? UpdateRuntime
                .getString(UpdateR.StringRes.updateNotificationFinish)
                : UpdateRuntime.getString(UpdateR.StringRes.confirmInstallHint1);
        UpdateRuntime.showConfirm(msg, dialog);
        try {
            // On interrupt only the trace is printed here, and task.success keeps its value.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final void installApk(final TaskInfo task) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens task.apkPath, set by DownloadListener2, as an Android package archive; the
        // new-task flag allows starting it from a non-activity context.
        intent.setDataAndType(Uri.fromFile(new File(task.apkPath)), "application/vnd.android.package-archive");
        task.context.startActivity(intent);
    }

    final void abortTask(final TaskInfo task) {
        task.success = false;
        task.errorCode = -51;
    }

}
