/*
 * Injected singleton that lazily opens the "storage_db" database and hands out one shared
 * DaoMaster and one DaoSession built on it. getDaoSession creates the master first if needed, so
 * callers may use either getter first.
 */
package com.milavan.station.database;

import android.content.Context;

import com.milavan.station.dao.DaoMaster;
import com.milavan.station.dao.DaoSession;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.taobao.verify.Verifier;

@Singleton
public class DatabaseManager {
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Context context;

    @Inject
    public DatabaseManager(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
    }

    public DaoMaster getDaoMaster() {
        if (this.daoMaster == null) {
            // The database is opened writable on the first call only, and later calls reuse this
            // master.
            DaoMaster.OpenHelper openHelper = new DaoMaster.StorageOpenHelper(this.context, "storage_db", null);
            this.daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }
        return this.daoMaster;
    }

    public DaoSession getDaoSession() {
        if (this.daoSession == null) {
            if (this.daoMaster == null) {
                this.daoMaster = getDaoMaster();
            }
            // The session is created once and then reused, so every caller shares the same
            // DaoSession.
            this.daoSession = this.daoMaster.newSession();
        }
        return this.daoSession;
    }
}
