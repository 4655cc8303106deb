/*
 * Checks that the device can download an update before the task goes on. The network is checked
 * first, then free space against maxSize, which defaults to 200 MB. A failing check marks the task
 * unsuccessful with an error code and message and returns early; passing both checks leaves the
 * task untouched.
 */
package com.taobao.update.common.processor;

import com.taobao.update.UpdateR;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.AppUtils;
import com.taobao.verify.Verifier;

public class PackageCheckProcessor implements Processor {

    private int maxSize = 200 * 1024 * 1024;

    public PackageCheckProcessor() {
    }

    public PackageCheckProcessor(int maxSize) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.maxSize = maxSize;
    }

    @Override
    public void execute(TaskInfo task) {
        if (!AppUtils.hasNetwork(task.context)) {
            task.success = false;
            task.errorCode = -12;
            task.errorMessage = UpdateRuntime.getString(UpdateR.StringRes.noticeUpdateErrNoNetwork);
            return;
        }

        // Space is only checked once a network is present, so no network always reports -12 rather
        // than -11.
        if (!AppUtils.hasEnoughSpace(task.context, maxSize)) {
            task.success = false;
            task.errorCode = -11;
            task.errorMessage = UpdateRuntime.getString(UpdateR.StringRes.updateNoSdcardSpace);
            return;
        }
    }
}
