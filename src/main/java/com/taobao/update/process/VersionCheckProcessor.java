/*
 * Limits how often a background update check may notify, per package and per day, using
 * NotificationRecord counts.
 */
package com.taobao.update.process;

import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.utils.NotificationRecord;
import com.taobao.verify.Verifier;

/**
 * 后台检查更新时限制提醒次数
 * 
 */
public class VersionCheckProcessor implements Processor {

    public VersionCheckProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(final TaskInfo task) {
        // Foreground requests and retry counts 2, 3 and 4 bypass the limit.
        if (task.backgroundRequest && task.retryCount != 3 && task.retryCount != 2
                && task.retryCount != 4) {
            UpdateResult item = task.getValue(UpdateResult.class);
            int count = NotificationRecord.getDailyCount(item.packageName);
            // Example: priority 3 with count 2 passes and increments the count; count 3 fails with
            // -52 unless the result is mode one; priority 0 passes only in mode one.
            if ((item.priority > 0 && count < item.priority) || item.isModeOne()) {
                NotificationRecord.incrementDailyCount(item.packageName, item.priority);
            } else {
                task.success = false;
                task.errorCode = -52;
            }

        }
    }

}
