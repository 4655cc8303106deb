/*
 * AsyncTask that installs the activity's bundle off the UI thread and reflects progress and
 * failure in that activity's views. doInBackground runs BundleInstallFlowController.installBundle
 * with an InstallProgressListener. Its callbacks return through postProgress and publishProgress
 * to onProgressUpdate on the UI thread. onPostExecute hands the TaskInfo to showResult. A null
 * result goes to the activity's empty-result handler, and a failed result shows a toast and swaps
 * the download area for the choice area. View changes are skipped once activity.destroyed is set.
 */
package com.taobao.update.lightapk;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taobao.update.BundleInstallFlowController;
import com.taobao.update.UpdateR;
import com.taobao.update.framework.TaskInfo;
import com.taobao.verify.Verifier;

class BundleInstallTask extends AsyncTask<String, Integer, TaskInfo> {
    final BundleNotFoundActivity activity;
    BundleInstallTask(BundleNotFoundActivity a) {
        this.activity = a;
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... v) {
        updateProgress(v);
    }

    @Override
    protected TaskInfo doInBackground(String... params) {
        return installBundle(params);
    }

    @Override
    protected void onPostExecute(TaskInfo result) {
        showResult(result);
    }

    // publishProgress is protected, so the progress listener goes through here
    void postProgress(int progress) {
        publishProgress(progress);
    }

    protected TaskInfo installBundle(String... params) {
        BundleInstallFlowController controller = new BundleInstallFlowController();
        // Runs on the background thread and reads the install target from the activity's
        // bundleInfo there.
        return controller.installBundle(activity.bundleInfo.getInstallTarget(), new InstallProgressListener(this));
    }

    protected void showResult(TaskInfo result) {
        // A null result means there is no status to show, so the activity decides what to do.
        if (null == result) {
            activity.handleEmptyResult();
            return;
        }
        if (!result.success) {
            // The toast uses the application context, so it is shown even if the activity was
            // destroyed.
            Toast.makeText(activity.getApplicationContext(), result.errorMessage, Toast.LENGTH_SHORT).show();
            // Finding views on a destroyed activity is skipped; only the toast is shown then.
            if (!activity.destroyed) {
                activity.findViewById(UpdateR.Id.llDownload).setVisibility(View.GONE);
                activity.findViewById(UpdateR.Id.llChoice).setVisibility(View.VISIBLE);
                activity.findViewById(UpdateR.Id.horizontalDivide).setVisibility(View.GONE);
            }
        }

    }

    protected void updateProgress(Integer[] values) {
        if (!activity.destroyed) {
            ProgressBar progress = (ProgressBar)activity.findViewById(UpdateR.Id.progress);
            // Each publishProgress call sends one value, so only the first element is used.
            progress.setProgress(values[0]);
        }
    }
}
