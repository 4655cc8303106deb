/*
 * Starts a silent background download when an update check returns an UpdateAppInfo with a
 * non-empty URL, passing UpdateManager the silent action, the URL and a file name derived from it.
 * A null context or result, or any other result type, ends without action.
 */
package com.milavan.station.update.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.a.a;
import com.alibaba.android.a.d;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;

public class SilentUpdateCallback implements IUpdateCallback {

    private static final String TAG = "SilentUpdateCallback";
    private a logger;

    @Override
    public void onPreExecute(Context context) {
    }

    @Override
    public void execute(Context context, Object obj) {
    }

    @Override
    public void onPostExecute(@Nullable Context context, @Nullable Object obj) {
        // Looked up on the first onPostExecute call and kept for later calls.
        if (logger == null) {
            logger = (a) d.a().getService("common_logger");
        }
        logger.logd(TAG, "update->doInBackground");
        if (null == context || null == obj) {
            return;
        }
        if (!(obj instanceof UpdateAppInfo)) {
            return;
        }
        UpdateAppInfo appInfo = (UpdateAppInfo) obj;
        // An empty URL skips the download; the last argument to startService is passed as null.
        if (!TextUtils.isEmpty(appInfo.mUrl)) {
            String fileName = UpdateManager.getFileNameByString(appInfo.mUrl);
            UpdateManager.getInstance().startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT, appInfo.mUrl, fileName, null);
        }
    }
}
