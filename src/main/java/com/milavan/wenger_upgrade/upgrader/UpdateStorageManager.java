/*
 * Singleton that UpdateReporter and SubDeviceUpdateReporter call to store, read and clear per-plan
 * update status and the saved update result, with the plan id passed as a string key. In the code
 * shown, every method returns without doing any work: the writes and removals leave nothing
 * behind, and getUpdateStatus returns 0 for any plan id.
 */
package com.milavan.wenger_upgrade.upgrader;

import android.content.Context;

import com.milavan.wenger_upgrade.upgrader.model.CheckPropertiesPoint;

public class UpdateStorageManager {
    private static final String TAG = "UpdateStorageManager";
    private static UpdateStorageManager INSTANCE = new UpdateStorageManager();
    private UpdateStorageManager() {
    }

    public static UpdateStorageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    private void getLocalUpdateParamInfo() {
    }

    private synchronized void getLocalPackageInfoMap() {
    }

    public void saveUpdateParam() {

    }

    public void setUpdateParamInfo(String key, long tempPlanId, String tempCurrentVersion) {

    }

    public synchronized void savePackageInfoFile(String packageName, String versionName, String packagePath) {
    }

    public void startOTAStorageScan(final long planId) {

    }

    private void checkAppStorageFile(String oldPackageFileAbsPath) {
    }

    private void deleteFileWhenOversize(String fileAbsPath) {
    }

    public void removePackageInfoFile(String packageName) {
    }

    public String getPackagePath(String packageName, String versionName) {
        return "";
    }

    public void saveUpdateResult(CheckPropertiesPoint pointer, String propertiesDiff) {
    }

    public void removeUpdateResult() {

    }

    public void setUpdateStatus(String planId, int updateStatus) {
    }

    /**
     * Returns 0 whatever planId is passed; reportStatus hands this value to
     * UpdateStatus.isValidStatus.
     */
    public int getUpdateStatus(String planId) {
        return 0;
    }

    public void removeUpdateStatus(String planId) {
    }
}
