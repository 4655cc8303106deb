/*
 * Reacts to package-replaced broadcasts. When the replaced package matches the target package, it
 * reports the install as finished to UpdateManager and launches that package.
 */
package com.milavan.android.updatemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.android.updatemanager.PreferenceStore;
import com.milavan.android.updatemanager.UpdateManager;

import app.util.UpdateInfo;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            String pkgName = intent.getData().getSchemeSpecificPart();
            SharedPreferences sharedPreferences = PreferenceStore.getInstance(context).getPreferences();
            UpdateInfo packageInfo = UpdateManager.getInstance().getUpdateInfo();
            // A stored extra_package_name takes priority. Only when it is absent does the current
            // UpdateInfo's package name serve as the default, or an empty string if there is no
            // UpdateInfo.
            String targetPkgName = sharedPreferences.getString("extra_package_name",
                    packageInfo != null ? packageInfo.getPackageName() : "");

            // An empty name on either side skips the finish call and the launch, so an unknown
            // target never matches.
            if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(targetPkgName) && pkgName.equals(targetPkgName)) {
                UpdateManager.getInstance().onInstallFinished();

                Intent launchInent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                context.startActivity(launchInent);
            }
        }
    }

}
