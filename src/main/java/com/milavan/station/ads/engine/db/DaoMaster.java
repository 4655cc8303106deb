/*
 * Registers the two DAO classes under schema version 6 and supplies the static create and drop
 * helpers, plus the session factory DBHelper uses. A DaoMaster wraps one open Database, and
 * newSession hands its per-DAO configs to a new DaoSession. OpenHelper creates all tables when a
 * database is first created. DevOpenHelper handles an upgrade by dropping every table and
 * recreating it, which discards all stored data.
 */
package com.milavan.station.ads.engine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers and to the master; raising it runs DevOpenHelper.onUpgrade on
     * existing databases.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are left as they are.
        AdsDisplayRecordDao.createTable(db, ifNotExists);
        AdsEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AdsDisplayRecordDao.dropTable(db, ifExists);
        AdsEntityDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database through DevOpenHelper, the same steps
        // DBHelper.iniTGreenDao performs by hand.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession hands to DaoSession, where each config
        // is looked up by DAO class.
        registerDaoClass(AdsDisplayRecordDao.class);
        registerDaoClass(AdsEntityDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key twice yields the same
        // entity object until DaoSession.clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: on a newly created database the tables cannot exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            StringBuilder append = new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");
            // All cached ads and display records are lost here; ifExists tolerates missing tables
            // before onCreate rebuilds them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
