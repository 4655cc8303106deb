// Stand-in for the AliUser SDK's task coordinator: runs a login task on the shared background
// executor.
package com.ali.user.mobile.coordinator;

import android.os.AsyncTask;

import com.taobao.login4android.thread.LoginAsyncTask;

public class CoordinatorWrapper<Params, Progress, Result> {

    @SafeVarargs
    public final void execute(LoginAsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
