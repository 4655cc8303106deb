/*
 * Ends the app after a mode-one update: it calls AppUtils.killAppProcesses, logs the current pid
 * and then kills its own process, so no later step runs. For other modes the task is left
 * untouched.
 */
package com.taobao.update.process;

import android.util.Log;

import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.utils.AppUtils;
import com.taobao.verify.Verifier;

public class KillProcessProcessor implements Processor {

    public KillProcessProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(TaskInfo task) {
        UpdateResult result = task.getValue(UpdateResult.class);
        if(result.isModeOne()){
            AppUtils.killAppProcesses(task.context);
            int pid = android.os.Process.myPid();
            Log.d("Updater", "atlas killprocess:" + pid);
            android.os.Process.killProcess(pid);
        }
    }

}
