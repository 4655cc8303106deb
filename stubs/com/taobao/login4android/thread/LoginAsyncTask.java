// Stand-in for the Havana login SDK's background task: excuteTask runs off the main thread, its
// result goes to onPostExecute on the main thread; a failure is logged and gives null.
package com.taobao.login4android.thread;

import android.os.AsyncTask;
import android.util.Log;

public abstract class LoginAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final String TAG = "login.LoginAsyncTask";

    public abstract Result excuteTask(Params... params) throws Exception;

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return excuteTask(params);
        } catch (Exception e) {
            Log.e(TAG, "task failed", e);
            return null;
        }
    }
}
