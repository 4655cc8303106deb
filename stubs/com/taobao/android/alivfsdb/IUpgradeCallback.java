/*
 * Stand-in for AliVFS's version-change callback (see AliDB).
 */
package com.taobao.android.alivfsdb;

public interface IUpgradeCallback {
    void onUpgrade(AliDB db, int oldVersion, int newVersion);
}
