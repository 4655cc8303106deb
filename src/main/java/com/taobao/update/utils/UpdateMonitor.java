/*
 * Sends one count to AppMonitor under "update" and the given module, labelled "code:message" when
 * the task has an error message, or the code alone when it does not.
 */
package com.taobao.update.utils;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.update.framework.TaskInfo;

public class UpdateMonitor {

    public static void reportEvent(String module,TaskInfo taskInfo){
        AppMonitor.Counter.commit("update", module, taskInfo.errorCode + (TextUtils.isEmpty(taskInfo.errorMessage)?"":(":" + taskInfo.errorMessage)), 1.0);
    }
}
