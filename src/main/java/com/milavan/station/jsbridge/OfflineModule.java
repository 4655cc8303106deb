/*
 * Forwards two actions to the offline sign-up parts: one starts OfflineSignUpService, and the
 * other calls the data manager's expiry cleanup.
 */
package com.milavan.station.jsbridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.station.offline.OfflineSignUpService;
import com.milavan.station.offline.db.OfflineDataManager;

/**
 * Offline sign-up for H5 pages: startSync starts the service that uploads offline sign-ups, and
 * clearExpired drops expired offline records.
 */
public class OfflineModule extends WVApiPlugin {
    public static final String TAG = "OfflineModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("startSync".equals(action)) {
            mContext.startService(new Intent(mContext, OfflineSignUpService.class));
            // Success means only that the start was requested; the upload outcome is not reported
            // to the page.
            callback.success();
            return true;
        } else if ("clearExpired".equals(action)) {
            // Runs on the calling thread, and success is answered after it returns.
            OfflineDataManager.getInstance(mContext).removeExpiredDBData();
            callback.success();
            return true;
        }
        return false;
    }
}
