/*
 * Implements OfflineDatabase for Room. It builds the open helper whose callbacks create, drop,
 * validate and open the homepackage schema. It also supplies an invalidation tracker for that one
 * table and a DAO created on first use. On first creation, createAllTables writes the table, its
 * unique instanceId index and Room's master row holding the identity hash. On each open,
 * onValidateSchema compares the live table with the expected columns and index, and the open fails
 * if they differ. clearAllTables empties the table in a transaction, then checkpoints and vacuums
 * the file.
 */
package com.milavan.station.offline.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDatabase_Impl extends OfflineDatabase {
  // volatile so that the double-checked locking in homePackageDao hands other threads a fully
  // built DAO.
  private volatile HomePackageDao _homePackageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 1 matches the @Database version. RoomOpenHelper compares the first hash
    // argument with the one stored in room_master_table to decide whether the schema on disk is
    // the expected one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Java booleans and primitive numbers are INTEGER NOT NULL, boxed fields are nullable
        // INTEGER, and lists and JSON objects are TEXT. Any new column has to be added both here
        // and in the expected map in onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `homepackage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mailNo` TEXT, `receiverName` TEXT, `bizStatus` INTEGER NOT NULL, `buildingUnitInfo` TEXT, `canDisplaySameUser` INTEGER NOT NULL, `contactType` INTEGER NOT NULL, `canextFeatureDisplaySameUser` INTEGER, `currentTime` INTEGER NOT NULL, `instanceId` INTEGER, `mobileKey` TEXT, `receivePreference` TEXT, `receivePreferenceSource` TEXT, `receiverAddr` TEXT, `receiverMobile` TEXT, `sopRequire` TEXT, `tagsGroup` TEXT, `buildingGroup` TEXT, `extFeature` TEXT, `tao` INTEGER, `contactResult` TEXT, `operationSource` TEXT, `autoSignUp` INTEGER, `status` TEXT, `pickUpMethodCode` TEXT, `collectInformation` TEXT, `scanDateTime` TEXT, `estateId` TEXT, `buildingId` TEXT, `timestamp` INTEGER NOT NULL, `unitId` TEXT, `houseNumber` TEXT, `localScanImageList` TEXT, `localImageList` TEXT, `picKeys` TEXT, `scanOssKeys` TEXT, `failReason` TEXT, `failCode` TEXT, `extendInfo` TEXT, `modifyTime` TEXT, `familyId` TEXT, `time` TEXT, `mobile` TEXT, `userName` TEXT, `sourceFrom` TEXT, `pickUpMethodCustom` INTEGER NOT NULL, `estateName` TEXT, `estateType` TEXT, `buildingName` TEXT, `floor` TEXT, `gmtCreate` TEXT, `shelfNo` TEXT, `unit` TEXT, `feature` TEXT, `pickUpMethod` TEXT, `stationId` TEXT)");
        // The unique index makes instanceId a second conflict key for the REPLACE insert. SQLite
        // treats NULLs as distinct in a unique index, so many rows may have no instanceId.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_homepackage_instanceId` ON `homepackage` (`instanceId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper reads this row, with id 42, on later opens to compare the stored hash
        // with the expected one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d1f0981989e707a84063e9fd30059a7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it falls back to a destructive migration. After the drop it runs
        // each registered callback's onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `homepackage`");
        // mCallbacks is null when no callbacks were registered on the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables has built the schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is set and the tracker initialised before user callbacks run, so
        // that queries issued from onOpen work and are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before a migration. This schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected table for validation. Column arguments are the name, affinity,
        // not-null flag, primary-key position (1 for id, 0 otherwise) and default value.
        final HashMap<String, TableInfo.Column> _columnsHomepackage = new HashMap<String, TableInfo.Column>(56);
        _columnsHomepackage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("mailNo", new TableInfo.Column("mailNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("receiverName", new TableInfo.Column("receiverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("bizStatus", new TableInfo.Column("bizStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("buildingUnitInfo", new TableInfo.Column("buildingUnitInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("canDisplaySameUser", new TableInfo.Column("canDisplaySameUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("contactType", new TableInfo.Column("contactType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("canextFeatureDisplaySameUser", new TableInfo.Column("canextFeatureDisplaySameUser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("instanceId", new TableInfo.Column("instanceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("mobileKey", new TableInfo.Column("mobileKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("receivePreference", new TableInfo.Column("receivePreference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("receivePreferenceSource", new TableInfo.Column("receivePreferenceSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("receiverAddr", new TableInfo.Column("receiverAddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("receiverMobile", new TableInfo.Column("receiverMobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("sopRequire", new TableInfo.Column("sopRequire", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("tagsGroup", new TableInfo.Column("tagsGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("buildingGroup", new TableInfo.Column("buildingGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("extFeature", new TableInfo.Column("extFeature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("tao", new TableInfo.Column("tao", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("contactResult", new TableInfo.Column("contactResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("operationSource", new TableInfo.Column("operationSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("autoSignUp", new TableInfo.Column("autoSignUp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("pickUpMethodCode", new TableInfo.Column("pickUpMethodCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("collectInformation", new TableInfo.Column("collectInformation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("scanDateTime", new TableInfo.Column("scanDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("estateId", new TableInfo.Column("estateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("buildingId", new TableInfo.Column("buildingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("unitId", new TableInfo.Column("unitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("houseNumber", new TableInfo.Column("houseNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("localScanImageList", new TableInfo.Column("localScanImageList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("localImageList", new TableInfo.Column("localImageList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("picKeys", new TableInfo.Column("picKeys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("scanOssKeys", new TableInfo.Column("scanOssKeys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("failReason", new TableInfo.Column("failReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("failCode", new TableInfo.Column("failCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("extendInfo", new TableInfo.Column("extendInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("modifyTime", new TableInfo.Column("modifyTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("familyId", new TableInfo.Column("familyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("sourceFrom", new TableInfo.Column("sourceFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("pickUpMethodCustom", new TableInfo.Column("pickUpMethodCustom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("estateName", new TableInfo.Column("estateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("estateType", new TableInfo.Column("estateType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("buildingName", new TableInfo.Column("buildingName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("floor", new TableInfo.Column("floor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("gmtCreate", new TableInfo.Column("gmtCreate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("shelfNo", new TableInfo.Column("shelfNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("feature", new TableInfo.Column("feature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("pickUpMethod", new TableInfo.Column("pickUpMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomepackage.put("stationId", new TableInfo.Column("stationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomepackage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomepackage = new HashSet<TableInfo.Index>(1);
        // This must stay a unique ascending index on instanceId to match the CREATE INDEX above.
        _indicesHomepackage.add(new TableInfo.Index("index_homepackage_instanceId", true, Arrays.asList("instanceId"), Arrays.asList("ASC")));
        final TableInfo _infoHomepackage = new TableInfo("homepackage", _columnsHomepackage, _foreignKeysHomepackage, _indicesHomepackage);
        final TableInfo _existingHomepackage = TableInfo.read(_db, "homepackage");
        // TableInfo equality covers columns, foreign keys and indices. An added column or a
        // changed type or nullability gives false, and the open then fails with a message showing
        // both the expected and the found table.
        if (! _infoHomepackage.equals(_existingHomepackage)) {
          return new RoomOpenHelper.ValidationResult(false, "homepackage(com.milavan.station.offline.db.HomePackage).\n"
                  + " Expected:\n" + _infoHomepackage + "\n"
                  + " Found:\n" + _existingHomepackage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4d1f0981989e707a84063e9fd30059a7", "93a8c8d4b040a36dc81a78f04f52acee");
    // A null configuration.name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so callers can supply a different SQLite
    // open helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so writes to homepackage are the only changes the
    // tracker reports.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "homepackage");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The finally block ends the transaction even when the delete throws. Without
      // setTransactionSuccessful the delete is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `homepackage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves the WAL contents into the main file so that VACUUM can shrink
      // it. VACUUM is skipped while an outer transaction is still open, because SQLite rejects it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes HomePackageDao_Impl reports it needs, so Room can
    // check that each was supplied.
    _typeConvertersMap.put(HomePackageDao.class, HomePackageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because this database declares no auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public HomePackageDao homePackageDao() {
    // This fast path reads the volatile field without taking the lock once the DAO exists.
    if (_homePackageDao != null) {
      return _homePackageDao;
    } else {
      synchronized(this) {
        // Checks again under the lock so that two threads racing here cannot build two DAOs.
        if(_homePackageDao == null) {
          _homePackageDao = new HomePackageDao_Impl(this);
        }
        return _homePackageDao;
      }
    }
  }
}
