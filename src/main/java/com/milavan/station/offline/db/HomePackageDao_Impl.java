/*
 * Stores and reads HomePackage rows in the SQLite table homepackage through Room. Every operation
 * except deleteAll returns an RxJava Single or Completable whose database work runs when it is
 * subscribed. Writes go through one insertion adapter that binds every entity field in a fixed
 * column order, and through three reusable compiled statements: a partial update and two deletes.
 * Reads build a RoomSQLiteQuery when the method is called, expanding each IN list into one
 * placeholder per element, then map cursor rows into HomePackage objects or small aggregate beans.
 * One ListConverter turns list and JSON fields into text on the way in and back on the way out, so
 * both directions must agree on its format.
 */
package com.milavan.station.offline.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements HomePackageDao for one RoomDatabase. All fields are final and set once during
 * construction. Per-call state such as bound queries and cursors lives in locals created inside
 * each method, so calls share only the database, the converter and the three compiled statements.
 */
public final class HomePackageDao_Impl implements HomePackageDao {
  /**
   * Database that every method queries, and that opens and closes the transactions used by the
   * write methods.
   */
  private final RoomDatabase database;

  /**
   * Binds one HomePackage into the INSERT OR REPLACE statement below; insertHomePackages is its
   * only user in this class.
   */
  private final EntityInsertionAdapter<HomePackage> insertionAdapterOfHomePackage;

  /**
   * One converter instance used by the insert binding, the update binding and every row mapper.
   * List and JSON fields read back correctly only if its string form round-trips through
   * stringToList and stringToJson.
   */
  private final ListConverter listConverter = new ListConverter();

  /**
   * Compiled UPDATE that rewrites sixteen chosen columns of the rows matched by instanceId or id;
   * used by updatePackages.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdatePackages;

  /**
   * Compiled DELETE with no WHERE clause, so running it empties the whole table; used by
   * deleteAll.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  /**
   * Compiled DELETE keyed on modifyTime; used by deleteExpiredData.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteExpiredData;

  /**
   * Stores the database and builds the adapter objects; the SQL text is supplied through the
   * createQuery overrides, which the Room base classes call when a statement is needed.
   */
  public HomePackageDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    // Anonymous adapter: createQuery supplies the SQL text, and bind fills its parameters once for
    // every entity passed to insert.
    this.insertionAdapterOfHomePackage = new EntityInsertionAdapter<HomePackage>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a key replace the stored row instead of
        // failing. nullif(?, 0) turns an id of 0 into NULL, so an object whose id is still 0 is
        // written without an explicit id value. The 56 columns listed here must stay in exactly
        // the same order as the bind indexes 1 to 56 below, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `homepackage` (`id`,`mailNo`,`receiverName`,`bizStatus`,`buildingUnitInfo`,`canDisplaySameUser`,`contactType`,`canextFeatureDisplaySameUser`,`currentTime`,`instanceId`,`mobileKey`,`receivePreference`,`receivePreferenceSource`,`receiverAddr`,`receiverMobile`,`sopRequire`,`tagsGroup`,`buildingGroup`,`extFeature`,`tao`,`contactResult`,`operationSource`,`autoSignUp`,`status`,`pickUpMethodCode`,`collectInformation`,`scanDateTime`,`estateId`,`buildingId`,`timestamp`,`unitId`,`houseNumber`,`localScanImageList`,`localImageList`,`picKeys`,`scanOssKeys`,`failReason`,`failCode`,`extendInfo`,`modifyTime`,`familyId`,`time`,`mobile`,`userName`,`sourceFrom`,`pickUpMethodCustom`,`estateName`,`estateType`,`buildingName`,`floor`,`gmtCreate`,`shelfNo`,`unit`,`feature`,`pickUpMethod`,`stationId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final HomePackage value) {
        // Parameter 1 feeds nullif, so id 0 is stored as NULL while any other id, for example 42,
        // is written unchanged.
        stmt.bindLong(1, value.id);
        // Nullable text fields follow this shape throughout: bindNull when the field is null,
        // bindString otherwise. A null object field is therefore stored as SQL NULL, not as text.
        if (value.mailNo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mailNo);
        }
        if (value.receiverName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.receiverName);
        }
        // bizStatus, like the other primitive fields, is bound with no null check because a
        // primitive cannot be null.
        stmt.bindLong(4, value.bizStatus);
        if (value.buildingUnitInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.buildingUnitInfo);
        }
        final int _tmp;
        // A primitive boolean is stored as the integer 1 or 0; the row mappers turn any nonzero
        // value back into true.
        _tmp = value.canDisplaySameUser ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.contactType);
        final Integer _tmp_1;
        // A nullable Boolean keeps three states: null is bound as SQL NULL, true as 1 and false as
        // 0. This lets the readers restore null instead of defaulting it to false.
        if(value.canextFeatureDisplaySameUser == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.canextFeatureDisplaySameUser ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.currentTime);
        // instanceId is a boxed Long, so unlike id it can be stored as NULL. updatePackages and
        // queryStoragePackageByInstanceids both match rows on this column.
        if (value.instanceId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.instanceId);
        }
        if (value.mobileKey == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mobileKey);
        }
        if (value.receivePreference == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.receivePreference);
        }
        if (value.receivePreferenceSource == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.receivePreferenceSource);
        }
        if (value.receiverAddr == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.receiverAddr);
        }
        if (value.receiverMobile == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.receiverMobile);
        }
        if (value.sopRequire == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.sopRequire);
        }
        final String _tmp_2;
        // List fields pass through listConverter.listToString, and whatever it returns, including
        // null, is what gets stored. The readers call stringToList on the same column to rebuild
        // the list.
        _tmp_2 = listConverter.listToString(value.tagsGroup);
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        if (value.buildingGroup == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.buildingGroup);
        }
        if (value.extFeature == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.extFeature);
        }
        final Integer _tmp_3;
        // tao uses the same three-state encoding as canextFeatureDisplaySameUser: null, 1 or 0.
        if(value.tao == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.tao ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_3);
        }
        if (value.contactResult == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.contactResult);
        }
        if (value.operationSource == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.operationSource);
        }
        final Integer _tmp_4;
        // autoSignUp is a third nullable Boolean with the same NULL, 1 or 0 encoding.
        if(value.autoSignUp == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.autoSignUp ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_4);
        }
        // status is stored as text; loadStoragePackages filters on it with IN, and
        // queryStoragePackageBymobileKey excludes one value of it.
        if (value.status == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.status);
        }
        if (value.pickUpMethodCode == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.pickUpMethodCode);
        }
        if (value.collectInformation == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.collectInformation);
        }
        if (value.scanDateTime == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.scanDateTime);
        }
        if (value.estateId == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.estateId);
        }
        if (value.buildingId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.buildingId);
        }
        // timestamp is bound as a long, but the time filters in the queries compare modifyTime, a
        // separate column bound as text.
        stmt.bindLong(30, value.timestamp);
        if (value.unitId == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.unitId);
        }
        if (value.houseNumber == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.houseNumber);
        }
        // localScanImageList, localImageList, picKeys and scanOssKeys all use the same list
        // conversion as tagsGroup, at parameters 33 to 36.
        final String _tmp_5;
        _tmp_5 = listConverter.listToString(value.localScanImageList);
        if (_tmp_5 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = listConverter.listToString(value.localImageList);
        if (_tmp_6 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = listConverter.listToString(value.picKeys);
        if (_tmp_7 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = listConverter.listToString(value.scanOssKeys);
        if (_tmp_8 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_8);
        }
        if (value.failReason == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.failReason);
        }
        if (value.failCode == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.failCode);
        }
        final String _tmp_9;
        // extendInfo is a JSONObject and uses jsonToString rather than listToString; the readers
        // reverse it with stringToJson.
        _tmp_9 = listConverter.jsonToString(value.extendInfo);
        if (_tmp_9 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_9);
        }
        // modifyTime is the column that loadAllPackages, the aggregate queries, the mobileKey
        // query and deleteExpiredData compare against.
        if (value.modifyTime == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.modifyTime);
        }
        if (value.familyId == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.familyId);
        }
        if (value.time == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.time);
        }
        if (value.mobile == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.mobile);
        }
        if (value.userName == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.userName);
        }
        if (value.sourceFrom == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.sourceFrom);
        }
        final int _tmp_10;
        // pickUpMethodCustom is a primitive boolean like canDisplaySameUser, so the ternary writes
        // it as 1 or 0 in every case.
        _tmp_10 = value.pickUpMethodCustom ? 1 : 0;
        stmt.bindLong(46, _tmp_10);
        if (value.estateName == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.estateName);
        }
        if (value.estateType == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.estateType);
        }
        if (value.buildingName == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.buildingName);
        }
        if (value.floor == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.floor);
        }
        if (value.gmtCreate == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.gmtCreate);
        }
        if (value.shelfNo == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.shelfNo);
        }
        if (value.unit == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.unit);
        }
        if (value.feature == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.feature);
        }
        if (value.pickUpMethod == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.pickUpMethod);
        }
        // stationId fills parameter 56, the last one. The reads filter on this column, and
        // loadStoragePackages also accepts the literal '-1' as a match for any requested station.
        if (value.stationId == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.stationId);
        }
      }
    };
    // Shared UPDATE statement. updatePackages acquires it, binds 18 parameters in placeholder
    // order, executes it and releases it.
    this.preparedStmtOfUpdatePackages = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets sixteen columns and matches rows where instanceId equals parameter 17 or id equals
        // parameter 18. Both tests are applied, so one call can change two different rows if one
        // matches by instanceId and another by id. When instanceId is bound as NULL the first test
        // is never true and only the id match applies.
        final String _query = "UPDATE homepackage SET canDisplaySameUser= ?,  feature = ?, localImageList = ?, localScanImageList = ?,mailNo = ?, pickUpMethod = ?, pickUpMethodCode = ?, pickUpMethodCustom = ?, status = ?, userName = ?,failReason = ?, picKeys = ?, scanOssKeys = ?, extendInfo = ?, timestamp = ?, time = ? WHERE (instanceId = ? OR id =?)";
        return _query;
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM homepackage";
        return _query;
      }
    };
    this.preparedStmtOfDeleteExpiredData = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows whose modifyTime compares below the bound string are deleted. Rows with a NULL
        // modifyTime make the comparison unknown and are kept.
        final String _query = "DELETE FROM homepackage WHERE modifyTime < ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list. The ListConverter used here is created directly as a field, so no
   * converter is reported for Room to supply.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Wraps a batch insert in a Completable. Nothing is written until it is subscribed, and every
   * subscription inserts the same list again.
   */
  @Override
  public Completable insertHomePackages(final List<HomePackage> orderList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // A single transaction covers the whole list, so a failure part way through rolls back the
        // rows already inserted in this call rather than leaving a partial batch.
        database.beginTransaction();
        try {
          // The adapter binds and executes its statement for each element in turn. With INSERT OR
          // REPLACE a duplicate key replaces the stored row instead of throwing.
          insertionAdapterOfHomePackage.insert(orderList);
          // Reached only when insert returns normally. An exception skips this call, and
          // endTransaction then rolls everything back.
          database.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on success and on failure, so the transaction opened above is closed on both
          // paths.
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Loads every row whose status is in statusList and whose stationId is the given station or
   * '-1'. The query is built and bound when this method is called, and it runs each time the
   * returned Single is subscribed.
   */
  @Override
  public Single<List<HomePackage>> loadStoragePackages(final List<String> statusList,
      final String stationId) {
    // The SQL is assembled at call time because the number of placeholders inside IN (...) depends
    // on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from homepackage where status IN (");
    // A null list still gets one placeholder, later bound to NULL. status IN (NULL) is never true,
    // so a null list returns no rows. An empty list gives zero placeholders and produces IN ().
    final int _inputSize = statusList == null ? 1 : statusList.size();
    // Appends _inputSize comma-separated question marks; for example, three statuses give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The station test follows the status list, so its placeholder index depends on the list size.
    _stringBuilder.append(") AND (stationId = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") OR stationId = '-1')");
    final String _sql = _stringBuilder.toString();
    // One slot per status plus one for stationId; with three statuses the query has 4 parameters.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Statuses are bound from index 1 upward in list order. A null element binds NULL and so
    // matches no row.
    if (statusList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : statusList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    // The index is set from the list size, not from the loop counter, so it is right even when the
    // list was null and the loop never ran. For three statuses stationId goes to 4; for a null
    // list it goes to 2.
    _argIndex = 1 + _inputSize;
    // A null stationId equals nothing, so only rows stored with stationId '-1' pass the station
    // filter.
    if (stationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stationId);
    }
    // The bound query is captured by this callable and reused on every subscription. It goes back
    // to Room's pool only when the callable is finalized.
    return RxRoom.createSingle(new Callable<List<HomePackage>>() {
      @Override
      @Nullable
      public List<HomePackage> call() throws Exception {
        // Runs the bound query. The cursor is closed in the finally block below whether mapping
        // succeeds or throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name once per query rather than once per row. A column
          // missing from the result throws before any row is read, which catches a table that
          // lacks a field this mapping expects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mailNo");
          final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
          final int _cursorIndexOfBizStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bizStatus");
          final int _cursorIndexOfBuildingUnitInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingUnitInfo");
          final int _cursorIndexOfCanDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canDisplaySameUser");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfCanextFeatureDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canextFeatureDisplaySameUser");
          final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instanceId");
          final int _cursorIndexOfMobileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileKey");
          final int _cursorIndexOfReceivePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreference");
          final int _cursorIndexOfReceivePreferenceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreferenceSource");
          final int _cursorIndexOfReceiverAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverAddr");
          final int _cursorIndexOfReceiverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverMobile");
          final int _cursorIndexOfSopRequire = CursorUtil.getColumnIndexOrThrow(_cursor, "sopRequire");
          final int _cursorIndexOfTagsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsGroup");
          final int _cursorIndexOfBuildingGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingGroup");
          final int _cursorIndexOfExtFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "extFeature");
          final int _cursorIndexOfTao = CursorUtil.getColumnIndexOrThrow(_cursor, "tao");
          final int _cursorIndexOfContactResult = CursorUtil.getColumnIndexOrThrow(_cursor, "contactResult");
          final int _cursorIndexOfOperationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSource");
          final int _cursorIndexOfAutoSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSignUp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPickUpMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCode");
          final int _cursorIndexOfCollectInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "collectInformation");
          final int _cursorIndexOfScanDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanDateTime");
          final int _cursorIndexOfEstateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estateId");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfLocalScanImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localScanImageList");
          final int _cursorIndexOfLocalImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageList");
          final int _cursorIndexOfPicKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "picKeys");
          final int _cursorIndexOfScanOssKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "scanOssKeys");
          final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failReason");
          final int _cursorIndexOfFailCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failCode");
          final int _cursorIndexOfExtendInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extendInfo");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfSourceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFrom");
          final int _cursorIndexOfPickUpMethodCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCustom");
          final int _cursorIndexOfEstateName = CursorUtil.getColumnIndexOrThrow(_cursor, "estateName");
          final int _cursorIndexOfEstateType = CursorUtil.getColumnIndexOrThrow(_cursor, "estateType");
          final int _cursorIndexOfBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingName");
          final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
          final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
          final int _cursorIndexOfShelfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfNo");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfPickUpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethod");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          // Presized from the cursor's row count so the list does not regrow. An empty result
          // gives an empty list, not an error.
          final List<HomePackage> _result = new ArrayList<HomePackage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomePackage _item_1;
            _item_1 = new HomePackage();
            // id is read with getInt into an int field, while instanceId below is read with
            // getLong.
            _item_1.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfMailNo)) {
              _item_1.mailNo = null;
            } else {
              _item_1.mailNo = _cursor.getString(_cursorIndexOfMailNo);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverName)) {
              _item_1.receiverName = null;
            } else {
              _item_1.receiverName = _cursor.getString(_cursorIndexOfReceiverName);
            }
            _item_1.bizStatus = _cursor.getInt(_cursorIndexOfBizStatus);
            if (_cursor.isNull(_cursorIndexOfBuildingUnitInfo)) {
              _item_1.buildingUnitInfo = null;
            } else {
              _item_1.buildingUnitInfo = _cursor.getString(_cursorIndexOfBuildingUnitInfo);
            }
            // canDisplaySameUser is read with no null check; any nonzero stored value, not just 1,
            // becomes true.
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfCanDisplaySameUser);
            _item_1.canDisplaySameUser = _tmp_12 != 0;
            _item_1.contactType = _cursor.getInt(_cursorIndexOfContactType);
            // A nullable Boolean is read in two steps. NULL stays null; otherwise the integer is
            // compared with 0, so a stored 1 gives true and a stored 0 gives false.
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfCanextFeatureDisplaySameUser)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfCanextFeatureDisplaySameUser);
            }
            final Boolean _tmp_14;
            if (_tmp_13 == null) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _tmp_13 != 0;
            }
            _item_1.canextFeatureDisplaySameUser = _tmp_14;
            _item_1.currentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
            // instanceId keeps NULL as null instead of reading it as 0, so a row without an
            // instance id stays distinct from one whose id is 0.
            if (_cursor.isNull(_cursorIndexOfInstanceId)) {
              _item_1.instanceId = null;
            } else {
              _item_1.instanceId = _cursor.getLong(_cursorIndexOfInstanceId);
            }
            if (_cursor.isNull(_cursorIndexOfMobileKey)) {
              _item_1.mobileKey = null;
            } else {
              _item_1.mobileKey = _cursor.getString(_cursorIndexOfMobileKey);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreference)) {
              _item_1.receivePreference = null;
            } else {
              _item_1.receivePreference = _cursor.getString(_cursorIndexOfReceivePreference);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreferenceSource)) {
              _item_1.receivePreferenceSource = null;
            } else {
              _item_1.receivePreferenceSource = _cursor.getString(_cursorIndexOfReceivePreferenceSource);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverAddr)) {
              _item_1.receiverAddr = null;
            } else {
              _item_1.receiverAddr = _cursor.getString(_cursorIndexOfReceiverAddr);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverMobile)) {
              _item_1.receiverMobile = null;
            } else {
              _item_1.receiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
            }
            if (_cursor.isNull(_cursorIndexOfSopRequire)) {
              _item_1.sopRequire = null;
            } else {
              _item_1.sopRequire = _cursor.getString(_cursorIndexOfSopRequire);
            }
            // The raw text, or null, goes to stringToList, so the field holds whatever the
            // converter returns for a NULL column.
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfTagsGroup)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfTagsGroup);
            }
            _item_1.tagsGroup = listConverter.stringToList(_tmp_15);
            if (_cursor.isNull(_cursorIndexOfBuildingGroup)) {
              _item_1.buildingGroup = null;
            } else {
              _item_1.buildingGroup = _cursor.getString(_cursorIndexOfBuildingGroup);
            }
            if (_cursor.isNull(_cursorIndexOfExtFeature)) {
              _item_1.extFeature = null;
            } else {
              _item_1.extFeature = _cursor.getString(_cursorIndexOfExtFeature);
            }
            final Integer _tmp_16;
            if (_cursor.isNull(_cursorIndexOfTao)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getInt(_cursorIndexOfTao);
            }
            final Boolean _tmp_17;
            if(_tmp_16 == null) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _tmp_16 != 0;
            }
            _item_1.tao = _tmp_17;
            if (_cursor.isNull(_cursorIndexOfContactResult)) {
              _item_1.contactResult = null;
            } else {
              _item_1.contactResult = _cursor.getString(_cursorIndexOfContactResult);
            }
            if (_cursor.isNull(_cursorIndexOfOperationSource)) {
              _item_1.operationSource = null;
            } else {
              _item_1.operationSource = _cursor.getString(_cursorIndexOfOperationSource);
            }
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfAutoSignUp)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfAutoSignUp);
            }
            final Boolean _tmp_19;
            if(_tmp_18 == null) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _tmp_18 != 0;
            }
            _item_1.autoSignUp = _tmp_19;
            // status is non-null in every row returned here, because NULL never passes the IN
            // filter.
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item_1.status = null;
            } else {
              _item_1.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethodCode)) {
              _item_1.pickUpMethodCode = null;
            } else {
              _item_1.pickUpMethodCode = _cursor.getString(_cursorIndexOfPickUpMethodCode);
            }
            if (_cursor.isNull(_cursorIndexOfCollectInformation)) {
              _item_1.collectInformation = null;
            } else {
              _item_1.collectInformation = _cursor.getString(_cursorIndexOfCollectInformation);
            }
            if (_cursor.isNull(_cursorIndexOfScanDateTime)) {
              _item_1.scanDateTime = null;
            } else {
              _item_1.scanDateTime = _cursor.getString(_cursorIndexOfScanDateTime);
            }
            if (_cursor.isNull(_cursorIndexOfEstateId)) {
              _item_1.estateId = null;
            } else {
              _item_1.estateId = _cursor.getString(_cursorIndexOfEstateId);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingId)) {
              _item_1.buildingId = null;
            } else {
              _item_1.buildingId = _cursor.getString(_cursorIndexOfBuildingId);
            }
            // timestamp, like currentTime, is a primitive long and is read with no null check.
            _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _item_1.unitId = null;
            } else {
              _item_1.unitId = _cursor.getString(_cursorIndexOfUnitId);
            }
            if (_cursor.isNull(_cursorIndexOfHouseNumber)) {
              _item_1.houseNumber = null;
            } else {
              _item_1.houseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            }
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfLocalScanImageList)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfLocalScanImageList);
            }
            _item_1.localScanImageList = listConverter.stringToList(_tmp_20);
            final String _tmp_21;
            if (_cursor.isNull(_cursorIndexOfLocalImageList)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getString(_cursorIndexOfLocalImageList);
            }
            _item_1.localImageList = listConverter.stringToList(_tmp_21);
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfPicKeys)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfPicKeys);
            }
            _item_1.picKeys = listConverter.stringToList(_tmp_22);
            final String _tmp_23;
            if (_cursor.isNull(_cursorIndexOfScanOssKeys)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getString(_cursorIndexOfScanOssKeys);
            }
            _item_1.scanOssKeys = listConverter.stringToList(_tmp_23);
            if (_cursor.isNull(_cursorIndexOfFailReason)) {
              _item_1.failReason = null;
            } else {
              _item_1.failReason = _cursor.getString(_cursorIndexOfFailReason);
            }
            if (_cursor.isNull(_cursorIndexOfFailCode)) {
              _item_1.failCode = null;
            } else {
              _item_1.failCode = _cursor.getString(_cursorIndexOfFailCode);
            }
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfExtendInfo)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfExtendInfo);
            }
            // extendInfo is rebuilt from text with stringToJson, mirroring jsonToString in the
            // insert and update bindings.
            _item_1.extendInfo = listConverter.stringToJson(_tmp_24);
            if (_cursor.isNull(_cursorIndexOfModifyTime)) {
              _item_1.modifyTime = null;
            } else {
              _item_1.modifyTime = _cursor.getString(_cursorIndexOfModifyTime);
            }
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _item_1.familyId = null;
            } else {
              _item_1.familyId = _cursor.getString(_cursorIndexOfFamilyId);
            }
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _item_1.time = null;
            } else {
              _item_1.time = _cursor.getString(_cursorIndexOfTime);
            }
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _item_1.mobile = null;
            } else {
              _item_1.mobile = _cursor.getString(_cursorIndexOfMobile);
            }
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item_1.userName = null;
            } else {
              _item_1.userName = _cursor.getString(_cursorIndexOfUserName);
            }
            if (_cursor.isNull(_cursorIndexOfSourceFrom)) {
              _item_1.sourceFrom = null;
            } else {
              _item_1.sourceFrom = _cursor.getString(_cursorIndexOfSourceFrom);
            }
            // pickUpMethodCustom uses the same nonzero-means-true rule as canDisplaySameUser.
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfPickUpMethodCustom);
            _item_1.pickUpMethodCustom = _tmp_25 != 0;
            if (_cursor.isNull(_cursorIndexOfEstateName)) {
              _item_1.estateName = null;
            } else {
              _item_1.estateName = _cursor.getString(_cursorIndexOfEstateName);
            }
            if (_cursor.isNull(_cursorIndexOfEstateType)) {
              _item_1.estateType = null;
            } else {
              _item_1.estateType = _cursor.getString(_cursorIndexOfEstateType);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingName)) {
              _item_1.buildingName = null;
            } else {
              _item_1.buildingName = _cursor.getString(_cursorIndexOfBuildingName);
            }
            if (_cursor.isNull(_cursorIndexOfFloor)) {
              _item_1.floor = null;
            } else {
              _item_1.floor = _cursor.getString(_cursorIndexOfFloor);
            }
            if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
              _item_1.gmtCreate = null;
            } else {
              _item_1.gmtCreate = _cursor.getString(_cursorIndexOfGmtCreate);
            }
            if (_cursor.isNull(_cursorIndexOfShelfNo)) {
              _item_1.shelfNo = null;
            } else {
              _item_1.shelfNo = _cursor.getString(_cursorIndexOfShelfNo);
            }
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _item_1.unit = null;
            } else {
              _item_1.unit = _cursor.getString(_cursorIndexOfUnit);
            }
            if (_cursor.isNull(_cursorIndexOfFeature)) {
              _item_1.feature = null;
            } else {
              _item_1.feature = _cursor.getString(_cursorIndexOfFeature);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethod)) {
              _item_1.pickUpMethod = null;
            } else {
              _item_1.pickUpMethod = _cursor.getString(_cursorIndexOfPickUpMethod);
            }
            // stationId is either the requested station or '-1', so a caller can test for '-1' to
            // tell shared rows apart.
            if (_cursor.isNull(_cursorIndexOfStationId)) {
              _item_1.stationId = null;
            } else {
              _item_1.stationId = _cursor.getString(_cursorIndexOfStationId);
            }
            // Rows are added in cursor order. The query has no ORDER BY, so the order of the list
            // is not defined.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a converter throws.
          _cursor.close();
        }
      }

      // Returns the pooled query to Room once the callable is garbage collected. Until then it
      // stays bound and can be reused for as long as the Single is referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads every row of one station that changed after modifyTime, using the same full-row mapping
   * as loadStoragePackages. Unlike that method, rows stored with stationId '-1' are not included
   * unless '-1' itself is passed.
   */
  @Override
  public Single<List<HomePackage>> loadAllPackages(final String stationId,
      final String modifyTime) {
    // modifyTime is bound as a string. When the stored values are text, > compares them character
    // by character, so '9' counts as greater than '10'. Stored and passed values need a format
    // whose text order matches time order.
    final String _sql = "SELECT * from homepackage where stationId = (?) AND modifyTime > (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null stationId or modifyTime binds NULL, which makes that comparison unknown, so the query
    // returns no rows.
    if (stationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stationId);
    }
    _argIndex = 2;
    if (modifyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modifyTime);
    }
    // Same behaviour as in loadStoragePackages: the query runs when the Single is subscribed and
    // is released when the callable is finalized.
    return RxRoom.createSingle(new Callable<List<HomePackage>>() {
      @Override
      @Nullable
      public List<HomePackage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mailNo");
          final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
          final int _cursorIndexOfBizStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bizStatus");
          final int _cursorIndexOfBuildingUnitInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingUnitInfo");
          final int _cursorIndexOfCanDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canDisplaySameUser");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfCanextFeatureDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canextFeatureDisplaySameUser");
          final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instanceId");
          final int _cursorIndexOfMobileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileKey");
          final int _cursorIndexOfReceivePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreference");
          final int _cursorIndexOfReceivePreferenceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreferenceSource");
          final int _cursorIndexOfReceiverAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverAddr");
          final int _cursorIndexOfReceiverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverMobile");
          final int _cursorIndexOfSopRequire = CursorUtil.getColumnIndexOrThrow(_cursor, "sopRequire");
          final int _cursorIndexOfTagsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsGroup");
          final int _cursorIndexOfBuildingGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingGroup");
          final int _cursorIndexOfExtFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "extFeature");
          final int _cursorIndexOfTao = CursorUtil.getColumnIndexOrThrow(_cursor, "tao");
          final int _cursorIndexOfContactResult = CursorUtil.getColumnIndexOrThrow(_cursor, "contactResult");
          final int _cursorIndexOfOperationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSource");
          final int _cursorIndexOfAutoSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSignUp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPickUpMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCode");
          final int _cursorIndexOfCollectInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "collectInformation");
          final int _cursorIndexOfScanDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanDateTime");
          final int _cursorIndexOfEstateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estateId");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfLocalScanImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localScanImageList");
          final int _cursorIndexOfLocalImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageList");
          final int _cursorIndexOfPicKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "picKeys");
          final int _cursorIndexOfScanOssKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "scanOssKeys");
          final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failReason");
          final int _cursorIndexOfFailCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failCode");
          final int _cursorIndexOfExtendInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extendInfo");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfSourceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFrom");
          final int _cursorIndexOfPickUpMethodCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCustom");
          final int _cursorIndexOfEstateName = CursorUtil.getColumnIndexOrThrow(_cursor, "estateName");
          final int _cursorIndexOfEstateType = CursorUtil.getColumnIndexOrThrow(_cursor, "estateType");
          final int _cursorIndexOfBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingName");
          final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
          final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
          final int _cursorIndexOfShelfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfNo");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfPickUpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethod");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          // The field mapping below is identical to the one in loadStoragePackages. A new column
          // has to be added to all five full-row readers in this class and to the insert binding.
          final List<HomePackage> _result = new ArrayList<HomePackage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomePackage _item;
            _item = new HomePackage();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfMailNo)) {
              _item.mailNo = null;
            } else {
              _item.mailNo = _cursor.getString(_cursorIndexOfMailNo);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverName)) {
              _item.receiverName = null;
            } else {
              _item.receiverName = _cursor.getString(_cursorIndexOfReceiverName);
            }
            _item.bizStatus = _cursor.getInt(_cursorIndexOfBizStatus);
            if (_cursor.isNull(_cursorIndexOfBuildingUnitInfo)) {
              _item.buildingUnitInfo = null;
            } else {
              _item.buildingUnitInfo = _cursor.getString(_cursorIndexOfBuildingUnitInfo);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanDisplaySameUser);
            _item.canDisplaySameUser = _tmp != 0;
            _item.contactType = _cursor.getInt(_cursorIndexOfContactType);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCanextFeatureDisplaySameUser)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanextFeatureDisplaySameUser);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.canextFeatureDisplaySameUser = _tmp_2;
            _item.currentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
            if (_cursor.isNull(_cursorIndexOfInstanceId)) {
              _item.instanceId = null;
            } else {
              _item.instanceId = _cursor.getLong(_cursorIndexOfInstanceId);
            }
            if (_cursor.isNull(_cursorIndexOfMobileKey)) {
              _item.mobileKey = null;
            } else {
              _item.mobileKey = _cursor.getString(_cursorIndexOfMobileKey);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreference)) {
              _item.receivePreference = null;
            } else {
              _item.receivePreference = _cursor.getString(_cursorIndexOfReceivePreference);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreferenceSource)) {
              _item.receivePreferenceSource = null;
            } else {
              _item.receivePreferenceSource = _cursor.getString(_cursorIndexOfReceivePreferenceSource);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverAddr)) {
              _item.receiverAddr = null;
            } else {
              _item.receiverAddr = _cursor.getString(_cursorIndexOfReceiverAddr);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverMobile)) {
              _item.receiverMobile = null;
            } else {
              _item.receiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
            }
            if (_cursor.isNull(_cursorIndexOfSopRequire)) {
              _item.sopRequire = null;
            } else {
              _item.sopRequire = _cursor.getString(_cursorIndexOfSopRequire);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTagsGroup)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTagsGroup);
            }
            _item.tagsGroup = listConverter.stringToList(_tmp_3);
            if (_cursor.isNull(_cursorIndexOfBuildingGroup)) {
              _item.buildingGroup = null;
            } else {
              _item.buildingGroup = _cursor.getString(_cursorIndexOfBuildingGroup);
            }
            if (_cursor.isNull(_cursorIndexOfExtFeature)) {
              _item.extFeature = null;
            } else {
              _item.extFeature = _cursor.getString(_cursorIndexOfExtFeature);
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTao)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfTao);
            }
            final Boolean _tmp_5;
            if(_tmp_4 == null) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _tmp_4 != 0;
            }
            _item.tao = _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContactResult)) {
              _item.contactResult = null;
            } else {
              _item.contactResult = _cursor.getString(_cursorIndexOfContactResult);
            }
            if (_cursor.isNull(_cursorIndexOfOperationSource)) {
              _item.operationSource = null;
            } else {
              _item.operationSource = _cursor.getString(_cursorIndexOfOperationSource);
            }
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAutoSignUp)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfAutoSignUp);
            }
            final Boolean _tmp_7;
            if(_tmp_6 == null) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _tmp_6 != 0;
            }
            _item.autoSignUp = _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethodCode)) {
              _item.pickUpMethodCode = null;
            } else {
              _item.pickUpMethodCode = _cursor.getString(_cursorIndexOfPickUpMethodCode);
            }
            if (_cursor.isNull(_cursorIndexOfCollectInformation)) {
              _item.collectInformation = null;
            } else {
              _item.collectInformation = _cursor.getString(_cursorIndexOfCollectInformation);
            }
            if (_cursor.isNull(_cursorIndexOfScanDateTime)) {
              _item.scanDateTime = null;
            } else {
              _item.scanDateTime = _cursor.getString(_cursorIndexOfScanDateTime);
            }
            if (_cursor.isNull(_cursorIndexOfEstateId)) {
              _item.estateId = null;
            } else {
              _item.estateId = _cursor.getString(_cursorIndexOfEstateId);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingId)) {
              _item.buildingId = null;
            } else {
              _item.buildingId = _cursor.getString(_cursorIndexOfBuildingId);
            }
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _item.unitId = null;
            } else {
              _item.unitId = _cursor.getString(_cursorIndexOfUnitId);
            }
            if (_cursor.isNull(_cursorIndexOfHouseNumber)) {
              _item.houseNumber = null;
            } else {
              _item.houseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            }
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalScanImageList)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalScanImageList);
            }
            _item.localScanImageList = listConverter.stringToList(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalImageList)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalImageList);
            }
            _item.localImageList = listConverter.stringToList(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPicKeys)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPicKeys);
            }
            _item.picKeys = listConverter.stringToList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfScanOssKeys)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfScanOssKeys);
            }
            _item.scanOssKeys = listConverter.stringToList(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfFailReason)) {
              _item.failReason = null;
            } else {
              _item.failReason = _cursor.getString(_cursorIndexOfFailReason);
            }
            if (_cursor.isNull(_cursorIndexOfFailCode)) {
              _item.failCode = null;
            } else {
              _item.failCode = _cursor.getString(_cursorIndexOfFailCode);
            }
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfExtendInfo)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfExtendInfo);
            }
            _item.extendInfo = listConverter.stringToJson(_tmp_12);
            if (_cursor.isNull(_cursorIndexOfModifyTime)) {
              _item.modifyTime = null;
            } else {
              _item.modifyTime = _cursor.getString(_cursorIndexOfModifyTime);
            }
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _item.familyId = null;
            } else {
              _item.familyId = _cursor.getString(_cursorIndexOfFamilyId);
            }
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _item.time = null;
            } else {
              _item.time = _cursor.getString(_cursorIndexOfTime);
            }
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _item.mobile = null;
            } else {
              _item.mobile = _cursor.getString(_cursorIndexOfMobile);
            }
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item.userName = null;
            } else {
              _item.userName = _cursor.getString(_cursorIndexOfUserName);
            }
            if (_cursor.isNull(_cursorIndexOfSourceFrom)) {
              _item.sourceFrom = null;
            } else {
              _item.sourceFrom = _cursor.getString(_cursorIndexOfSourceFrom);
            }
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfPickUpMethodCustom);
            _item.pickUpMethodCustom = _tmp_13 != 0;
            if (_cursor.isNull(_cursorIndexOfEstateName)) {
              _item.estateName = null;
            } else {
              _item.estateName = _cursor.getString(_cursorIndexOfEstateName);
            }
            if (_cursor.isNull(_cursorIndexOfEstateType)) {
              _item.estateType = null;
            } else {
              _item.estateType = _cursor.getString(_cursorIndexOfEstateType);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingName)) {
              _item.buildingName = null;
            } else {
              _item.buildingName = _cursor.getString(_cursorIndexOfBuildingName);
            }
            if (_cursor.isNull(_cursorIndexOfFloor)) {
              _item.floor = null;
            } else {
              _item.floor = _cursor.getString(_cursorIndexOfFloor);
            }
            if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
              _item.gmtCreate = null;
            } else {
              _item.gmtCreate = _cursor.getString(_cursorIndexOfGmtCreate);
            }
            if (_cursor.isNull(_cursorIndexOfShelfNo)) {
              _item.shelfNo = null;
            } else {
              _item.shelfNo = _cursor.getString(_cursorIndexOfShelfNo);
            }
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _item.unit = null;
            } else {
              _item.unit = _cursor.getString(_cursorIndexOfUnit);
            }
            if (_cursor.isNull(_cursorIndexOfFeature)) {
              _item.feature = null;
            } else {
              _item.feature = _cursor.getString(_cursorIndexOfFeature);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethod)) {
              _item.pickUpMethod = null;
            } else {
              _item.pickUpMethod = _cursor.getString(_cursorIndexOfPickUpMethod);
            }
            // stationId of each returned row equals the argument, because this query has no '-1'
            // alternative.
            if (_cursor.isNull(_cursorIndexOfStationId)) {
              _item.stationId = null;
            } else {
              _item.stationId = _cursor.getString(_cursorIndexOfStationId);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows per unit within one estate and building of one station, skipping empty units. Each
   * result row becomes one AggregatedUnitBeanDB.
   */
  @Override
  public Single<List<AggregatedUnitBeanDB>> queryUnitByBuilding(final String estateName,
      final String buildingName, final String stationId) {
    // unit != '' drops both empty and NULL units, since NULL compared with != yields NULL. The
    // WHERE fixes estate and building, so grouping by all three gives one row per unit. For
    // example, three rows in unit '2' and one in unit '5' give counts 3 and 1.
    final String _sql = "SELECT unit,COUNT(unit) AS count,estateName,buildingName FROM homepackage WHERE estateName = (?) AND buildingName = (?) AND stationId = (?) AND unit != '' GROUP BY unit,buildingName,estateName";
    // Three fixed parameters, in WHERE order: estateName, buildingName, stationId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (estateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estateName);
    }
    _argIndex = 2;
    if (buildingName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buildingName);
    }
    _argIndex = 3;
    if (stationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stationId);
    }
    return RxRoom.createSingle(new Callable<List<AggregatedUnitBeanDB>>() {
      @Override
      @Nullable
      public List<AggregatedUnitBeanDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Result columns are read by position, not by name, so the SELECT order unit, count,
          // estateName, buildingName must match the indexes 0 to 3 used below.
          final List<AggregatedUnitBeanDB> _result = new ArrayList<AggregatedUnitBeanDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AggregatedUnitBeanDB _item;
            _item = new AggregatedUnitBeanDB();
            final String _tmp;
            // The WHERE clause excludes NULL units, so column 0 holds text for every group; the
            // null branch is kept for the bean's nullable field.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _item.setUnit(_tmp);
            final int _tmp_1;
            // count comes from COUNT(unit), which is never NULL, so it is read with no null check.
            _tmp_1 = _cursor.getInt(1);
            _item.setCount(_tmp_1);
            final String _tmp_2;
            // estateName and buildingName come back equal to the bound arguments, because the
            // WHERE clause restricts rows to them.
            if (_cursor.isNull(2)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(2);
            }
            _item.setEstateName(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(3)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(3);
            }
            _item.setBuildingName(_tmp_3);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query to Room's pool once this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Groups the packages of the chosen estates, buildings and units in one station by mobileKey and
   * house number, then sorts the groups by the numeric value of houseNumber in ascending order.
   * Each list expands to one placeholder per element, and the scalar arguments are bound between
   * and after the lists.
   */
  @Override
  public Single<List<AggregatedOrderDataDB>> queryAggregatedOrderDataASC(
      final List<String> estateNameList, final List<String> buildingNameList,
      final List<String> unitList, final String stationId, final int bizStatus,
      final String modifyTime) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // WHERE 1 = 1 is always true and only gives the AND clauses something to attach to.
    // COUNT(mobileKey) counts the non-null keys in each group, and GROUP_CONCAT joins the group's
    // mailNo values with commas. Three packages give receiverCount 3 and a mailNoList like
    // 'A1,A2,A3', and the order inside that string is not fixed.
    _stringBuilder.append("SELECT receiverName,houseNumber,COUNT(mobileKey) AS receiverCount, GROUP_CONCAT(mailNo) AS mailNoList,unit FROM homepackage WHERE 1 = 1 AND estateName in (");
    // Each list contributes as many placeholders as it has elements, or exactly one when it is
    // null.
    final int _inputSize = estateNameList == null ? 1 : estateNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND buildingName in (");
    final int _inputSize_1 = buildingNameList == null ? 1 : buildingNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")  AND stationId = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND unit in (");
    final int _inputSize_2 = unitList == null ? 1 : unitList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(") AND  bizStatus = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND modifyTime > (");
    _stringBuilder.append("?");
    // Groups are keyed on mobileKey and houseNumber, and rows with a NULL mobileKey form one group
    // per house number with receiverCount 0. receiverName and unit are neither grouped nor
    // aggregated, so their values come from one row of the group. The sort key is CAST(houseNumber
    // AS INTEGER) when houseNumber starts with a digit and 0 otherwise. '12' and '12B' both sort
    // as 12, while 'B3' and NULL sort as 0, ahead of every positive number.
    _stringBuilder.append(") GROUP BY mobileKey,houseNumber ORDER BY CASE WHEN houseNumber GLOB '[0-9]*' THEN CAST(houseNumber AS INTEGER) ELSE 0 END ASC");
    final String _sql = _stringBuilder.toString();
    // Three scalar parameters plus the three list sizes. With 2 estates, 1 building and 3 units
    // there are 9 parameters: estates at 1-2, building at 3, stationId at 4, units at 5-7,
    // bizStatus at 8 and modifyTime at 9.
    final int _argCount = 3 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows the placeholder order in the SQL. A null element binds NULL and never
    // satisfies the IN test.
    if (estateNameList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : estateNameList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    // The start index is recomputed as 1 + estate count, so it is correct even when estateNameList
    // is null and its loop never ran.
    _argIndex = 1 + _inputSize;
    if (buildingNameList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item_1 : buildingNameList) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item_1);
        }
        _argIndex ++;
      }
    }
    // stationId sits between the building list and the unit list in the SQL, so its index is 1
    // plus both list sizes.
    _argIndex = 1 + _inputSize + _inputSize_1;
    if (stationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stationId);
    }
    // Units start one slot past stationId: 2 + estate count + building count.
    _argIndex = 2 + _inputSize + _inputSize_1;
    if (unitList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item_2 : unitList) {
        if (_item_2 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item_2);
        }
        _argIndex ++;
      }
    }
    // bizStatus is an int, so it is bound as a number in every case, directly after the units.
    _argIndex = 2 + _inputSize + _inputSize_1 + _inputSize_2;
    _statement.bindLong(_argIndex, bizStatus);
    // modifyTime takes the last slot, whose index equals _argCount.
    _argIndex = 3 + _inputSize + _inputSize_1 + _inputSize_2;
    if (modifyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modifyTime);
    }
    return RxRoom.createSingle(new Callable<List<AggregatedOrderDataDB>>() {
      @Override
      @Nullable
      public List<AggregatedOrderDataDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are read by position 0 to 4, in the SELECT order receiverName, houseNumber,
          // receiverCount, mailNoList, unit.
          final List<AggregatedOrderDataDB> _result = new ArrayList<AggregatedOrderDataDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AggregatedOrderDataDB _item_3;
            _item_3 = new AggregatedOrderDataDB();
            final String _tmp_3;
            if (_cursor.isNull(0)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(0);
            }
            _item_3.receiverName = _tmp_3;
            final String _tmp_4;
            if (_cursor.isNull(1)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(1);
            }
            _item_3.houseNumber = _tmp_4;
            final int _tmp_5;
            // receiverCount comes from COUNT, which yields 0 rather than NULL, so no null check is
            // needed.
            _tmp_5 = _cursor.getInt(2);
            _item_3.receiverCount = _tmp_5;
            final String _tmp_6;
            if (_cursor.isNull(3)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(3);
            }
            // mailNoList is stored as the raw comma-joined text; it is not split here.
            _item_3.mailNoList = _tmp_6;
            final String _tmp_7;
            if (_cursor.isNull(4)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(4);
            }
            _item_3.unit = _tmp_7;
            _result.add(_item_3);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same filter, grouping and binding as queryAggregatedOrderDataASC; only the final sort
   * direction differs. Any change to the WHERE clause or to the parameter order has to be made in
   * both methods.
   */
  @Override
  public Single<List<AggregatedOrderDataDB>> queryAggregatedOrderDataDESC(
      final List<String> estateNameList, final List<String> buildingNameList,
      final List<String> unitList, final String stationId, final int bizStatus,
      final String modifyTime) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT receiverName,houseNumber,COUNT(mobileKey) AS receiverCount, GROUP_CONCAT(mailNo) AS mailNoList,unit FROM homepackage WHERE 1 = 1 AND estateName in (");
    final int _inputSize = estateNameList == null ? 1 : estateNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND buildingName in (");
    final int _inputSize_1 = buildingNameList == null ? 1 : buildingNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")  AND stationId = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND unit in (");
    final int _inputSize_2 = unitList == null ? 1 : unitList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(") AND  bizStatus = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND modifyTime > (");
    _stringBuilder.append("?");
    // DESC puts the largest numeric house numbers first, and the groups whose key is 0, meaning
    // house numbers that start with a non-digit or are NULL, last.
    _stringBuilder.append(") GROUP BY mobileKey,houseNumber ORDER BY CASE WHEN houseNumber GLOB '[0-9]*' THEN CAST(houseNumber AS INTEGER) ELSE 0 END DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 3 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (estateNameList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : estateNameList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    _argIndex = 1 + _inputSize;
    if (buildingNameList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item_1 : buildingNameList) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item_1);
        }
        _argIndex ++;
      }
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    if (stationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stationId);
    }
    _argIndex = 2 + _inputSize + _inputSize_1;
    if (unitList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item_2 : unitList) {
        if (_item_2 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item_2);
        }
        _argIndex ++;
      }
    }
    _argIndex = 2 + _inputSize + _inputSize_1 + _inputSize_2;
    _statement.bindLong(_argIndex, bizStatus);
    _argIndex = 3 + _inputSize + _inputSize_1 + _inputSize_2;
    if (modifyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modifyTime);
    }
    return RxRoom.createSingle(new Callable<List<AggregatedOrderDataDB>>() {
      @Override
      @Nullable
      public List<AggregatedOrderDataDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<AggregatedOrderDataDB> _result = new ArrayList<AggregatedOrderDataDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AggregatedOrderDataDB _item_3;
            _item_3 = new AggregatedOrderDataDB();
            final String _tmp_3;
            if (_cursor.isNull(0)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(0);
            }
            _item_3.receiverName = _tmp_3;
            final String _tmp_4;
            if (_cursor.isNull(1)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(1);
            }
            _item_3.houseNumber = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(2);
            _item_3.receiverCount = _tmp_5;
            final String _tmp_6;
            if (_cursor.isNull(3)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(3);
            }
            _item_3.mailNoList = _tmp_6;
            final String _tmp_7;
            if (_cursor.isNull(4)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(4);
            }
            _item_3.unit = _tmp_7;
            _result.add(_item_3);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns full rows whose mobileKey matches a LIKE pattern, whose bizStatus equals the given
   * value, which changed after modifyTime, and whose status differs from the given one or is NULL.
   */
  @Override
  public Single<List<HomePackage>> queryStoragePackageBymobileKey(final String mobileKey,
      final int bizStatus, final String status, final String modifyTime) {
    // mobileKey goes straight into LIKE, so '%' and '_' in the argument act as wildcards, and
    // without them the test is an equality that ignores ASCII case. status is NULL OR status != ?
    // keeps rows with no status. If the status argument is null, != never holds and only rows with
    // a NULL status pass.
    final String _sql = "SELECT * from homepackage where mobileKey LIKE (?) AND bizStatus = (?) AND (status is NULL OR status != (?)) AND modifyTime > (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (mobileKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mobileKey);
    }
    // bizStatus is an int bound at index 2; the others keep the placeholder order: mobileKey 1,
    // status 3, modifyTime 4.
    _argIndex = 2;
    _statement.bindLong(_argIndex, bizStatus);
    _argIndex = 3;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    _argIndex = 4;
    if (modifyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modifyTime);
    }
    return RxRoom.createSingle(new Callable<List<HomePackage>>() {
      @Override
      @Nullable
      public List<HomePackage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mailNo");
          final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
          final int _cursorIndexOfBizStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bizStatus");
          final int _cursorIndexOfBuildingUnitInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingUnitInfo");
          final int _cursorIndexOfCanDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canDisplaySameUser");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfCanextFeatureDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canextFeatureDisplaySameUser");
          final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instanceId");
          final int _cursorIndexOfMobileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileKey");
          final int _cursorIndexOfReceivePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreference");
          final int _cursorIndexOfReceivePreferenceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreferenceSource");
          final int _cursorIndexOfReceiverAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverAddr");
          final int _cursorIndexOfReceiverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverMobile");
          final int _cursorIndexOfSopRequire = CursorUtil.getColumnIndexOrThrow(_cursor, "sopRequire");
          final int _cursorIndexOfTagsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsGroup");
          final int _cursorIndexOfBuildingGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingGroup");
          final int _cursorIndexOfExtFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "extFeature");
          final int _cursorIndexOfTao = CursorUtil.getColumnIndexOrThrow(_cursor, "tao");
          final int _cursorIndexOfContactResult = CursorUtil.getColumnIndexOrThrow(_cursor, "contactResult");
          final int _cursorIndexOfOperationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSource");
          final int _cursorIndexOfAutoSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSignUp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPickUpMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCode");
          final int _cursorIndexOfCollectInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "collectInformation");
          final int _cursorIndexOfScanDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanDateTime");
          final int _cursorIndexOfEstateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estateId");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfLocalScanImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localScanImageList");
          final int _cursorIndexOfLocalImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageList");
          final int _cursorIndexOfPicKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "picKeys");
          final int _cursorIndexOfScanOssKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "scanOssKeys");
          final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failReason");
          final int _cursorIndexOfFailCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failCode");
          final int _cursorIndexOfExtendInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extendInfo");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfSourceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFrom");
          final int _cursorIndexOfPickUpMethodCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCustom");
          final int _cursorIndexOfEstateName = CursorUtil.getColumnIndexOrThrow(_cursor, "estateName");
          final int _cursorIndexOfEstateType = CursorUtil.getColumnIndexOrThrow(_cursor, "estateType");
          final int _cursorIndexOfBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingName");
          final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
          final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
          final int _cursorIndexOfShelfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfNo");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfPickUpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethod");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final List<HomePackage> _result = new ArrayList<HomePackage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomePackage _item;
            _item = new HomePackage();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfMailNo)) {
              _item.mailNo = null;
            } else {
              _item.mailNo = _cursor.getString(_cursorIndexOfMailNo);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverName)) {
              _item.receiverName = null;
            } else {
              _item.receiverName = _cursor.getString(_cursorIndexOfReceiverName);
            }
            // bizStatus equals the argument bound at index 2 in each returned row.
            _item.bizStatus = _cursor.getInt(_cursorIndexOfBizStatus);
            if (_cursor.isNull(_cursorIndexOfBuildingUnitInfo)) {
              _item.buildingUnitInfo = null;
            } else {
              _item.buildingUnitInfo = _cursor.getString(_cursorIndexOfBuildingUnitInfo);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanDisplaySameUser);
            _item.canDisplaySameUser = _tmp != 0;
            _item.contactType = _cursor.getInt(_cursorIndexOfContactType);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCanextFeatureDisplaySameUser)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanextFeatureDisplaySameUser);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.canextFeatureDisplaySameUser = _tmp_2;
            _item.currentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
            if (_cursor.isNull(_cursorIndexOfInstanceId)) {
              _item.instanceId = null;
            } else {
              _item.instanceId = _cursor.getLong(_cursorIndexOfInstanceId);
            }
            // The stored mobileKey is returned, not the pattern it matched, so with wildcards the
            // rows can carry different keys.
            if (_cursor.isNull(_cursorIndexOfMobileKey)) {
              _item.mobileKey = null;
            } else {
              _item.mobileKey = _cursor.getString(_cursorIndexOfMobileKey);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreference)) {
              _item.receivePreference = null;
            } else {
              _item.receivePreference = _cursor.getString(_cursorIndexOfReceivePreference);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreferenceSource)) {
              _item.receivePreferenceSource = null;
            } else {
              _item.receivePreferenceSource = _cursor.getString(_cursorIndexOfReceivePreferenceSource);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverAddr)) {
              _item.receiverAddr = null;
            } else {
              _item.receiverAddr = _cursor.getString(_cursorIndexOfReceiverAddr);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverMobile)) {
              _item.receiverMobile = null;
            } else {
              _item.receiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
            }
            if (_cursor.isNull(_cursorIndexOfSopRequire)) {
              _item.sopRequire = null;
            } else {
              _item.sopRequire = _cursor.getString(_cursorIndexOfSopRequire);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTagsGroup)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTagsGroup);
            }
            _item.tagsGroup = listConverter.stringToList(_tmp_3);
            if (_cursor.isNull(_cursorIndexOfBuildingGroup)) {
              _item.buildingGroup = null;
            } else {
              _item.buildingGroup = _cursor.getString(_cursorIndexOfBuildingGroup);
            }
            if (_cursor.isNull(_cursorIndexOfExtFeature)) {
              _item.extFeature = null;
            } else {
              _item.extFeature = _cursor.getString(_cursorIndexOfExtFeature);
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTao)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfTao);
            }
            final Boolean _tmp_5;
            if(_tmp_4 == null) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _tmp_4 != 0;
            }
            _item.tao = _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContactResult)) {
              _item.contactResult = null;
            } else {
              _item.contactResult = _cursor.getString(_cursorIndexOfContactResult);
            }
            if (_cursor.isNull(_cursorIndexOfOperationSource)) {
              _item.operationSource = null;
            } else {
              _item.operationSource = _cursor.getString(_cursorIndexOfOperationSource);
            }
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAutoSignUp)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfAutoSignUp);
            }
            final Boolean _tmp_7;
            if(_tmp_6 == null) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _tmp_6 != 0;
            }
            _item.autoSignUp = _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethodCode)) {
              _item.pickUpMethodCode = null;
            } else {
              _item.pickUpMethodCode = _cursor.getString(_cursorIndexOfPickUpMethodCode);
            }
            if (_cursor.isNull(_cursorIndexOfCollectInformation)) {
              _item.collectInformation = null;
            } else {
              _item.collectInformation = _cursor.getString(_cursorIndexOfCollectInformation);
            }
            if (_cursor.isNull(_cursorIndexOfScanDateTime)) {
              _item.scanDateTime = null;
            } else {
              _item.scanDateTime = _cursor.getString(_cursorIndexOfScanDateTime);
            }
            if (_cursor.isNull(_cursorIndexOfEstateId)) {
              _item.estateId = null;
            } else {
              _item.estateId = _cursor.getString(_cursorIndexOfEstateId);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingId)) {
              _item.buildingId = null;
            } else {
              _item.buildingId = _cursor.getString(_cursorIndexOfBuildingId);
            }
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _item.unitId = null;
            } else {
              _item.unitId = _cursor.getString(_cursorIndexOfUnitId);
            }
            if (_cursor.isNull(_cursorIndexOfHouseNumber)) {
              _item.houseNumber = null;
            } else {
              _item.houseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            }
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalScanImageList)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalScanImageList);
            }
            _item.localScanImageList = listConverter.stringToList(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalImageList)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalImageList);
            }
            _item.localImageList = listConverter.stringToList(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPicKeys)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPicKeys);
            }
            _item.picKeys = listConverter.stringToList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfScanOssKeys)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfScanOssKeys);
            }
            _item.scanOssKeys = listConverter.stringToList(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfFailReason)) {
              _item.failReason = null;
            } else {
              _item.failReason = _cursor.getString(_cursorIndexOfFailReason);
            }
            if (_cursor.isNull(_cursorIndexOfFailCode)) {
              _item.failCode = null;
            } else {
              _item.failCode = _cursor.getString(_cursorIndexOfFailCode);
            }
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfExtendInfo)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfExtendInfo);
            }
            _item.extendInfo = listConverter.stringToJson(_tmp_12);
            if (_cursor.isNull(_cursorIndexOfModifyTime)) {
              _item.modifyTime = null;
            } else {
              _item.modifyTime = _cursor.getString(_cursorIndexOfModifyTime);
            }
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _item.familyId = null;
            } else {
              _item.familyId = _cursor.getString(_cursorIndexOfFamilyId);
            }
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _item.time = null;
            } else {
              _item.time = _cursor.getString(_cursorIndexOfTime);
            }
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _item.mobile = null;
            } else {
              _item.mobile = _cursor.getString(_cursorIndexOfMobile);
            }
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item.userName = null;
            } else {
              _item.userName = _cursor.getString(_cursorIndexOfUserName);
            }
            if (_cursor.isNull(_cursorIndexOfSourceFrom)) {
              _item.sourceFrom = null;
            } else {
              _item.sourceFrom = _cursor.getString(_cursorIndexOfSourceFrom);
            }
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfPickUpMethodCustom);
            _item.pickUpMethodCustom = _tmp_13 != 0;
            if (_cursor.isNull(_cursorIndexOfEstateName)) {
              _item.estateName = null;
            } else {
              _item.estateName = _cursor.getString(_cursorIndexOfEstateName);
            }
            if (_cursor.isNull(_cursorIndexOfEstateType)) {
              _item.estateType = null;
            } else {
              _item.estateType = _cursor.getString(_cursorIndexOfEstateType);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingName)) {
              _item.buildingName = null;
            } else {
              _item.buildingName = _cursor.getString(_cursorIndexOfBuildingName);
            }
            if (_cursor.isNull(_cursorIndexOfFloor)) {
              _item.floor = null;
            } else {
              _item.floor = _cursor.getString(_cursorIndexOfFloor);
            }
            if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
              _item.gmtCreate = null;
            } else {
              _item.gmtCreate = _cursor.getString(_cursorIndexOfGmtCreate);
            }
            if (_cursor.isNull(_cursorIndexOfShelfNo)) {
              _item.shelfNo = null;
            } else {
              _item.shelfNo = _cursor.getString(_cursorIndexOfShelfNo);
            }
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _item.unit = null;
            } else {
              _item.unit = _cursor.getString(_cursorIndexOfUnit);
            }
            if (_cursor.isNull(_cursorIndexOfFeature)) {
              _item.feature = null;
            } else {
              _item.feature = _cursor.getString(_cursorIndexOfFeature);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethod)) {
              _item.pickUpMethod = null;
            } else {
              _item.pickUpMethod = _cursor.getString(_cursorIndexOfPickUpMethod);
            }
            if (_cursor.isNull(_cursorIndexOfStationId)) {
              _item.stationId = null;
            } else {
              _item.stationId = _cursor.getString(_cursorIndexOfStationId);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns full rows whose instanceId is in the given list. Only the list is bound, so the
   * parameter count equals its size, or 1 when the list is null.
   */
  @Override
  public Single<List<HomePackage>> queryStoragePackageByInstanceids(final List<Long> instanceIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from homepackage where instanceId IN (");
    // A null list yields IN (?) bound to NULL and so no rows. Duplicate ids repeat a placeholder
    // but do not duplicate rows, because IN only tests membership.
    final int _inputSize = instanceIds == null ? 1 : instanceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No parameters follow the list; three ids give three parameters.
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (instanceIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : instanceIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          // Ids are bound as longs in list order; a null element binds NULL and matches nothing.
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    return RxRoom.createSingle(new Callable<List<HomePackage>>() {
      @Override
      @Nullable
      public List<HomePackage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mailNo");
          final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
          final int _cursorIndexOfBizStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bizStatus");
          final int _cursorIndexOfBuildingUnitInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingUnitInfo");
          final int _cursorIndexOfCanDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canDisplaySameUser");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfCanextFeatureDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canextFeatureDisplaySameUser");
          final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instanceId");
          final int _cursorIndexOfMobileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileKey");
          final int _cursorIndexOfReceivePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreference");
          final int _cursorIndexOfReceivePreferenceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreferenceSource");
          final int _cursorIndexOfReceiverAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverAddr");
          final int _cursorIndexOfReceiverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverMobile");
          final int _cursorIndexOfSopRequire = CursorUtil.getColumnIndexOrThrow(_cursor, "sopRequire");
          final int _cursorIndexOfTagsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsGroup");
          final int _cursorIndexOfBuildingGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingGroup");
          final int _cursorIndexOfExtFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "extFeature");
          final int _cursorIndexOfTao = CursorUtil.getColumnIndexOrThrow(_cursor, "tao");
          final int _cursorIndexOfContactResult = CursorUtil.getColumnIndexOrThrow(_cursor, "contactResult");
          final int _cursorIndexOfOperationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSource");
          final int _cursorIndexOfAutoSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSignUp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPickUpMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCode");
          final int _cursorIndexOfCollectInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "collectInformation");
          final int _cursorIndexOfScanDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanDateTime");
          final int _cursorIndexOfEstateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estateId");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfLocalScanImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localScanImageList");
          final int _cursorIndexOfLocalImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageList");
          final int _cursorIndexOfPicKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "picKeys");
          final int _cursorIndexOfScanOssKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "scanOssKeys");
          final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failReason");
          final int _cursorIndexOfFailCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failCode");
          final int _cursorIndexOfExtendInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extendInfo");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfSourceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFrom");
          final int _cursorIndexOfPickUpMethodCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCustom");
          final int _cursorIndexOfEstateName = CursorUtil.getColumnIndexOrThrow(_cursor, "estateName");
          final int _cursorIndexOfEstateType = CursorUtil.getColumnIndexOrThrow(_cursor, "estateType");
          final int _cursorIndexOfBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingName");
          final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
          final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
          final int _cursorIndexOfShelfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfNo");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfPickUpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethod");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final List<HomePackage> _result = new ArrayList<HomePackage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomePackage _item_1;
            _item_1 = new HomePackage();
            _item_1.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfMailNo)) {
              _item_1.mailNo = null;
            } else {
              _item_1.mailNo = _cursor.getString(_cursorIndexOfMailNo);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverName)) {
              _item_1.receiverName = null;
            } else {
              _item_1.receiverName = _cursor.getString(_cursorIndexOfReceiverName);
            }
            _item_1.bizStatus = _cursor.getInt(_cursorIndexOfBizStatus);
            if (_cursor.isNull(_cursorIndexOfBuildingUnitInfo)) {
              _item_1.buildingUnitInfo = null;
            } else {
              _item_1.buildingUnitInfo = _cursor.getString(_cursorIndexOfBuildingUnitInfo);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanDisplaySameUser);
            _item_1.canDisplaySameUser = _tmp != 0;
            _item_1.contactType = _cursor.getInt(_cursorIndexOfContactType);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCanextFeatureDisplaySameUser)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanextFeatureDisplaySameUser);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item_1.canextFeatureDisplaySameUser = _tmp_2;
            _item_1.currentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
            // instanceId is non-null in every row returned here, since NULL never passes the IN
            // test.
            if (_cursor.isNull(_cursorIndexOfInstanceId)) {
              _item_1.instanceId = null;
            } else {
              _item_1.instanceId = _cursor.getLong(_cursorIndexOfInstanceId);
            }
            if (_cursor.isNull(_cursorIndexOfMobileKey)) {
              _item_1.mobileKey = null;
            } else {
              _item_1.mobileKey = _cursor.getString(_cursorIndexOfMobileKey);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreference)) {
              _item_1.receivePreference = null;
            } else {
              _item_1.receivePreference = _cursor.getString(_cursorIndexOfReceivePreference);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreferenceSource)) {
              _item_1.receivePreferenceSource = null;
            } else {
              _item_1.receivePreferenceSource = _cursor.getString(_cursorIndexOfReceivePreferenceSource);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverAddr)) {
              _item_1.receiverAddr = null;
            } else {
              _item_1.receiverAddr = _cursor.getString(_cursorIndexOfReceiverAddr);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverMobile)) {
              _item_1.receiverMobile = null;
            } else {
              _item_1.receiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
            }
            if (_cursor.isNull(_cursorIndexOfSopRequire)) {
              _item_1.sopRequire = null;
            } else {
              _item_1.sopRequire = _cursor.getString(_cursorIndexOfSopRequire);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTagsGroup)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTagsGroup);
            }
            _item_1.tagsGroup = listConverter.stringToList(_tmp_3);
            if (_cursor.isNull(_cursorIndexOfBuildingGroup)) {
              _item_1.buildingGroup = null;
            } else {
              _item_1.buildingGroup = _cursor.getString(_cursorIndexOfBuildingGroup);
            }
            if (_cursor.isNull(_cursorIndexOfExtFeature)) {
              _item_1.extFeature = null;
            } else {
              _item_1.extFeature = _cursor.getString(_cursorIndexOfExtFeature);
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTao)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfTao);
            }
            final Boolean _tmp_5;
            if(_tmp_4 == null) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _tmp_4 != 0;
            }
            _item_1.tao = _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContactResult)) {
              _item_1.contactResult = null;
            } else {
              _item_1.contactResult = _cursor.getString(_cursorIndexOfContactResult);
            }
            if (_cursor.isNull(_cursorIndexOfOperationSource)) {
              _item_1.operationSource = null;
            } else {
              _item_1.operationSource = _cursor.getString(_cursorIndexOfOperationSource);
            }
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAutoSignUp)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfAutoSignUp);
            }
            final Boolean _tmp_7;
            if(_tmp_6 == null) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _tmp_6 != 0;
            }
            _item_1.autoSignUp = _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item_1.status = null;
            } else {
              _item_1.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethodCode)) {
              _item_1.pickUpMethodCode = null;
            } else {
              _item_1.pickUpMethodCode = _cursor.getString(_cursorIndexOfPickUpMethodCode);
            }
            if (_cursor.isNull(_cursorIndexOfCollectInformation)) {
              _item_1.collectInformation = null;
            } else {
              _item_1.collectInformation = _cursor.getString(_cursorIndexOfCollectInformation);
            }
            if (_cursor.isNull(_cursorIndexOfScanDateTime)) {
              _item_1.scanDateTime = null;
            } else {
              _item_1.scanDateTime = _cursor.getString(_cursorIndexOfScanDateTime);
            }
            if (_cursor.isNull(_cursorIndexOfEstateId)) {
              _item_1.estateId = null;
            } else {
              _item_1.estateId = _cursor.getString(_cursorIndexOfEstateId);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingId)) {
              _item_1.buildingId = null;
            } else {
              _item_1.buildingId = _cursor.getString(_cursorIndexOfBuildingId);
            }
            _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _item_1.unitId = null;
            } else {
              _item_1.unitId = _cursor.getString(_cursorIndexOfUnitId);
            }
            if (_cursor.isNull(_cursorIndexOfHouseNumber)) {
              _item_1.houseNumber = null;
            } else {
              _item_1.houseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            }
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalScanImageList)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalScanImageList);
            }
            _item_1.localScanImageList = listConverter.stringToList(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalImageList)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalImageList);
            }
            _item_1.localImageList = listConverter.stringToList(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPicKeys)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPicKeys);
            }
            _item_1.picKeys = listConverter.stringToList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfScanOssKeys)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfScanOssKeys);
            }
            _item_1.scanOssKeys = listConverter.stringToList(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfFailReason)) {
              _item_1.failReason = null;
            } else {
              _item_1.failReason = _cursor.getString(_cursorIndexOfFailReason);
            }
            if (_cursor.isNull(_cursorIndexOfFailCode)) {
              _item_1.failCode = null;
            } else {
              _item_1.failCode = _cursor.getString(_cursorIndexOfFailCode);
            }
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfExtendInfo)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfExtendInfo);
            }
            _item_1.extendInfo = listConverter.stringToJson(_tmp_12);
            if (_cursor.isNull(_cursorIndexOfModifyTime)) {
              _item_1.modifyTime = null;
            } else {
              _item_1.modifyTime = _cursor.getString(_cursorIndexOfModifyTime);
            }
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _item_1.familyId = null;
            } else {
              _item_1.familyId = _cursor.getString(_cursorIndexOfFamilyId);
            }
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _item_1.time = null;
            } else {
              _item_1.time = _cursor.getString(_cursorIndexOfTime);
            }
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _item_1.mobile = null;
            } else {
              _item_1.mobile = _cursor.getString(_cursorIndexOfMobile);
            }
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item_1.userName = null;
            } else {
              _item_1.userName = _cursor.getString(_cursorIndexOfUserName);
            }
            if (_cursor.isNull(_cursorIndexOfSourceFrom)) {
              _item_1.sourceFrom = null;
            } else {
              _item_1.sourceFrom = _cursor.getString(_cursorIndexOfSourceFrom);
            }
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfPickUpMethodCustom);
            _item_1.pickUpMethodCustom = _tmp_13 != 0;
            if (_cursor.isNull(_cursorIndexOfEstateName)) {
              _item_1.estateName = null;
            } else {
              _item_1.estateName = _cursor.getString(_cursorIndexOfEstateName);
            }
            if (_cursor.isNull(_cursorIndexOfEstateType)) {
              _item_1.estateType = null;
            } else {
              _item_1.estateType = _cursor.getString(_cursorIndexOfEstateType);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingName)) {
              _item_1.buildingName = null;
            } else {
              _item_1.buildingName = _cursor.getString(_cursorIndexOfBuildingName);
            }
            if (_cursor.isNull(_cursorIndexOfFloor)) {
              _item_1.floor = null;
            } else {
              _item_1.floor = _cursor.getString(_cursorIndexOfFloor);
            }
            if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
              _item_1.gmtCreate = null;
            } else {
              _item_1.gmtCreate = _cursor.getString(_cursorIndexOfGmtCreate);
            }
            if (_cursor.isNull(_cursorIndexOfShelfNo)) {
              _item_1.shelfNo = null;
            } else {
              _item_1.shelfNo = _cursor.getString(_cursorIndexOfShelfNo);
            }
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _item_1.unit = null;
            } else {
              _item_1.unit = _cursor.getString(_cursorIndexOfUnit);
            }
            if (_cursor.isNull(_cursorIndexOfFeature)) {
              _item_1.feature = null;
            } else {
              _item_1.feature = _cursor.getString(_cursorIndexOfFeature);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethod)) {
              _item_1.pickUpMethod = null;
            } else {
              _item_1.pickUpMethod = _cursor.getString(_cursorIndexOfPickUpMethod);
            }
            if (_cursor.isNull(_cursorIndexOfStationId)) {
              _item_1.stationId = null;
            } else {
              _item_1.stationId = _cursor.getString(_cursorIndexOfStationId);
            }
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns full rows whose mailNo matches a LIKE pattern. The argument is used unchanged as the
   * pattern, so a number without wildcards matches that number ignoring ASCII case, while one
   * containing '%' can match many rows.
   */
  @Override
  public Single<List<HomePackage>> queryStoragePackageByMailNo(final String mailNo) {
    final String _sql = "SELECT * from homepackage where mailNo LIKE (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mailNo binds NULL, and LIKE against NULL is never true, so the result is empty.
    if (mailNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mailNo);
    }
    return RxRoom.createSingle(new Callable<List<HomePackage>>() {
      @Override
      @Nullable
      public List<HomePackage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mailNo");
          final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
          final int _cursorIndexOfBizStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bizStatus");
          final int _cursorIndexOfBuildingUnitInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingUnitInfo");
          final int _cursorIndexOfCanDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canDisplaySameUser");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfCanextFeatureDisplaySameUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canextFeatureDisplaySameUser");
          final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instanceId");
          final int _cursorIndexOfMobileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileKey");
          final int _cursorIndexOfReceivePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreference");
          final int _cursorIndexOfReceivePreferenceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "receivePreferenceSource");
          final int _cursorIndexOfReceiverAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverAddr");
          final int _cursorIndexOfReceiverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverMobile");
          final int _cursorIndexOfSopRequire = CursorUtil.getColumnIndexOrThrow(_cursor, "sopRequire");
          final int _cursorIndexOfTagsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsGroup");
          final int _cursorIndexOfBuildingGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingGroup");
          final int _cursorIndexOfExtFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "extFeature");
          final int _cursorIndexOfTao = CursorUtil.getColumnIndexOrThrow(_cursor, "tao");
          final int _cursorIndexOfContactResult = CursorUtil.getColumnIndexOrThrow(_cursor, "contactResult");
          final int _cursorIndexOfOperationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSource");
          final int _cursorIndexOfAutoSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSignUp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPickUpMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCode");
          final int _cursorIndexOfCollectInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "collectInformation");
          final int _cursorIndexOfScanDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanDateTime");
          final int _cursorIndexOfEstateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estateId");
          final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "houseNumber");
          final int _cursorIndexOfLocalScanImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localScanImageList");
          final int _cursorIndexOfLocalImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageList");
          final int _cursorIndexOfPicKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "picKeys");
          final int _cursorIndexOfScanOssKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "scanOssKeys");
          final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failReason");
          final int _cursorIndexOfFailCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failCode");
          final int _cursorIndexOfExtendInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extendInfo");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfSourceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFrom");
          final int _cursorIndexOfPickUpMethodCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethodCustom");
          final int _cursorIndexOfEstateName = CursorUtil.getColumnIndexOrThrow(_cursor, "estateName");
          final int _cursorIndexOfEstateType = CursorUtil.getColumnIndexOrThrow(_cursor, "estateType");
          final int _cursorIndexOfBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingName");
          final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
          final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
          final int _cursorIndexOfShelfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfNo");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfPickUpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pickUpMethod");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final List<HomePackage> _result = new ArrayList<HomePackage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomePackage _item;
            _item = new HomePackage();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            // mailNo is non-null in the rows returned here, because a NULL mailNo cannot satisfy
            // LIKE.
            if (_cursor.isNull(_cursorIndexOfMailNo)) {
              _item.mailNo = null;
            } else {
              _item.mailNo = _cursor.getString(_cursorIndexOfMailNo);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverName)) {
              _item.receiverName = null;
            } else {
              _item.receiverName = _cursor.getString(_cursorIndexOfReceiverName);
            }
            _item.bizStatus = _cursor.getInt(_cursorIndexOfBizStatus);
            if (_cursor.isNull(_cursorIndexOfBuildingUnitInfo)) {
              _item.buildingUnitInfo = null;
            } else {
              _item.buildingUnitInfo = _cursor.getString(_cursorIndexOfBuildingUnitInfo);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanDisplaySameUser);
            _item.canDisplaySameUser = _tmp != 0;
            _item.contactType = _cursor.getInt(_cursorIndexOfContactType);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCanextFeatureDisplaySameUser)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanextFeatureDisplaySameUser);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.canextFeatureDisplaySameUser = _tmp_2;
            _item.currentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
            if (_cursor.isNull(_cursorIndexOfInstanceId)) {
              _item.instanceId = null;
            } else {
              _item.instanceId = _cursor.getLong(_cursorIndexOfInstanceId);
            }
            if (_cursor.isNull(_cursorIndexOfMobileKey)) {
              _item.mobileKey = null;
            } else {
              _item.mobileKey = _cursor.getString(_cursorIndexOfMobileKey);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreference)) {
              _item.receivePreference = null;
            } else {
              _item.receivePreference = _cursor.getString(_cursorIndexOfReceivePreference);
            }
            if (_cursor.isNull(_cursorIndexOfReceivePreferenceSource)) {
              _item.receivePreferenceSource = null;
            } else {
              _item.receivePreferenceSource = _cursor.getString(_cursorIndexOfReceivePreferenceSource);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverAddr)) {
              _item.receiverAddr = null;
            } else {
              _item.receiverAddr = _cursor.getString(_cursorIndexOfReceiverAddr);
            }
            if (_cursor.isNull(_cursorIndexOfReceiverMobile)) {
              _item.receiverMobile = null;
            } else {
              _item.receiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
            }
            if (_cursor.isNull(_cursorIndexOfSopRequire)) {
              _item.sopRequire = null;
            } else {
              _item.sopRequire = _cursor.getString(_cursorIndexOfSopRequire);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTagsGroup)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTagsGroup);
            }
            _item.tagsGroup = listConverter.stringToList(_tmp_3);
            if (_cursor.isNull(_cursorIndexOfBuildingGroup)) {
              _item.buildingGroup = null;
            } else {
              _item.buildingGroup = _cursor.getString(_cursorIndexOfBuildingGroup);
            }
            if (_cursor.isNull(_cursorIndexOfExtFeature)) {
              _item.extFeature = null;
            } else {
              _item.extFeature = _cursor.getString(_cursorIndexOfExtFeature);
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTao)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfTao);
            }
            final Boolean _tmp_5;
            if(_tmp_4 == null) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _tmp_4 != 0;
            }
            _item.tao = _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContactResult)) {
              _item.contactResult = null;
            } else {
              _item.contactResult = _cursor.getString(_cursorIndexOfContactResult);
            }
            if (_cursor.isNull(_cursorIndexOfOperationSource)) {
              _item.operationSource = null;
            } else {
              _item.operationSource = _cursor.getString(_cursorIndexOfOperationSource);
            }
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAutoSignUp)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfAutoSignUp);
            }
            final Boolean _tmp_7;
            if(_tmp_6 == null) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _tmp_6 != 0;
            }
            _item.autoSignUp = _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethodCode)) {
              _item.pickUpMethodCode = null;
            } else {
              _item.pickUpMethodCode = _cursor.getString(_cursorIndexOfPickUpMethodCode);
            }
            if (_cursor.isNull(_cursorIndexOfCollectInformation)) {
              _item.collectInformation = null;
            } else {
              _item.collectInformation = _cursor.getString(_cursorIndexOfCollectInformation);
            }
            if (_cursor.isNull(_cursorIndexOfScanDateTime)) {
              _item.scanDateTime = null;
            } else {
              _item.scanDateTime = _cursor.getString(_cursorIndexOfScanDateTime);
            }
            if (_cursor.isNull(_cursorIndexOfEstateId)) {
              _item.estateId = null;
            } else {
              _item.estateId = _cursor.getString(_cursorIndexOfEstateId);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingId)) {
              _item.buildingId = null;
            } else {
              _item.buildingId = _cursor.getString(_cursorIndexOfBuildingId);
            }
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _item.unitId = null;
            } else {
              _item.unitId = _cursor.getString(_cursorIndexOfUnitId);
            }
            if (_cursor.isNull(_cursorIndexOfHouseNumber)) {
              _item.houseNumber = null;
            } else {
              _item.houseNumber = _cursor.getString(_cursorIndexOfHouseNumber);
            }
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalScanImageList)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalScanImageList);
            }
            _item.localScanImageList = listConverter.stringToList(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalImageList)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalImageList);
            }
            _item.localImageList = listConverter.stringToList(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPicKeys)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPicKeys);
            }
            _item.picKeys = listConverter.stringToList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfScanOssKeys)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfScanOssKeys);
            }
            _item.scanOssKeys = listConverter.stringToList(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfFailReason)) {
              _item.failReason = null;
            } else {
              _item.failReason = _cursor.getString(_cursorIndexOfFailReason);
            }
            if (_cursor.isNull(_cursorIndexOfFailCode)) {
              _item.failCode = null;
            } else {
              _item.failCode = _cursor.getString(_cursorIndexOfFailCode);
            }
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfExtendInfo)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfExtendInfo);
            }
            _item.extendInfo = listConverter.stringToJson(_tmp_12);
            if (_cursor.isNull(_cursorIndexOfModifyTime)) {
              _item.modifyTime = null;
            } else {
              _item.modifyTime = _cursor.getString(_cursorIndexOfModifyTime);
            }
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _item.familyId = null;
            } else {
              _item.familyId = _cursor.getString(_cursorIndexOfFamilyId);
            }
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _item.time = null;
            } else {
              _item.time = _cursor.getString(_cursorIndexOfTime);
            }
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _item.mobile = null;
            } else {
              _item.mobile = _cursor.getString(_cursorIndexOfMobile);
            }
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item.userName = null;
            } else {
              _item.userName = _cursor.getString(_cursorIndexOfUserName);
            }
            if (_cursor.isNull(_cursorIndexOfSourceFrom)) {
              _item.sourceFrom = null;
            } else {
              _item.sourceFrom = _cursor.getString(_cursorIndexOfSourceFrom);
            }
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfPickUpMethodCustom);
            _item.pickUpMethodCustom = _tmp_13 != 0;
            if (_cursor.isNull(_cursorIndexOfEstateName)) {
              _item.estateName = null;
            } else {
              _item.estateName = _cursor.getString(_cursorIndexOfEstateName);
            }
            if (_cursor.isNull(_cursorIndexOfEstateType)) {
              _item.estateType = null;
            } else {
              _item.estateType = _cursor.getString(_cursorIndexOfEstateType);
            }
            if (_cursor.isNull(_cursorIndexOfBuildingName)) {
              _item.buildingName = null;
            } else {
              _item.buildingName = _cursor.getString(_cursorIndexOfBuildingName);
            }
            if (_cursor.isNull(_cursorIndexOfFloor)) {
              _item.floor = null;
            } else {
              _item.floor = _cursor.getString(_cursorIndexOfFloor);
            }
            if (_cursor.isNull(_cursorIndexOfGmtCreate)) {
              _item.gmtCreate = null;
            } else {
              _item.gmtCreate = _cursor.getString(_cursorIndexOfGmtCreate);
            }
            if (_cursor.isNull(_cursorIndexOfShelfNo)) {
              _item.shelfNo = null;
            } else {
              _item.shelfNo = _cursor.getString(_cursorIndexOfShelfNo);
            }
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _item.unit = null;
            } else {
              _item.unit = _cursor.getString(_cursorIndexOfUnit);
            }
            if (_cursor.isNull(_cursorIndexOfFeature)) {
              _item.feature = null;
            } else {
              _item.feature = _cursor.getString(_cursorIndexOfFeature);
            }
            if (_cursor.isNull(_cursorIndexOfPickUpMethod)) {
              _item.pickUpMethod = null;
            } else {
              _item.pickUpMethod = _cursor.getString(_cursorIndexOfPickUpMethod);
            }
            if (_cursor.isNull(_cursorIndexOfStationId)) {
              _item.stationId = null;
            } else {
              _item.stationId = _cursor.getString(_cursorIndexOfStationId);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rewrites sixteen columns of the row or rows matched by instanceId or id. Arguments are bound
   * inside the callable, so nothing touches the database before subscription, and every
   * subscription acquires, binds, executes and releases the shared statement again.
   */
  @Override
  public Completable updatePackages(final boolean canDisplaySameUser, final String feature,
      final List<String> localImageList, final List<String> localScanImageList,
      final String mailNo, final String pickUpMethod, final String pickUpMethodCode,
      final boolean pickUpMethodCustom, final String status, final String userName,
      final String failReason, final List<String> picKeys, final List<String> scanOssKeys,
      final JSONObject extendInfo, final long timestamp, final String time, final Long instanceId,
      final int id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // acquire hands out the compiled UPDATE; it is paired with release in the outer finally,
        // after the transaction has ended.
        final SupportSQLiteStatement _stmt = preparedStmtOfUpdatePackages.acquire();
        int _argIndex = 1;
        final int _tmp;
        // Booleans are written as 1 or 0, matching how the insert stores canDisplaySameUser and
        // pickUpMethodCustom.
        _tmp = canDisplaySameUser ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // Indexes follow the SQL placeholder order, which here matches the method's parameter
        // order one for one; reordering either side needs the other changed too.
        _argIndex = 2;
        if (feature == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, feature);
        }
        _argIndex = 3;
        final String _tmp_1;
        // List arguments go through the same listToString as the insert, so updated rows read back
        // through stringToList just as inserted ones do.
        _tmp_1 = listConverter.listToString(localImageList);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 4;
        final String _tmp_2;
        _tmp_2 = listConverter.listToString(localScanImageList);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 5;
        // Unlike a partial patch, a null mailNo, status or other text argument overwrites the
        // stored value with NULL instead of leaving it unchanged.
        if (mailNo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mailNo);
        }
        _argIndex = 6;
        if (pickUpMethod == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pickUpMethod);
        }
        _argIndex = 7;
        if (pickUpMethodCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pickUpMethodCode);
        }
        _argIndex = 8;
        final int _tmp_3;
        _tmp_3 = pickUpMethodCustom ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_3);
        _argIndex = 9;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        _argIndex = 10;
        if (userName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userName);
        }
        _argIndex = 11;
        if (failReason == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, failReason);
        }
        _argIndex = 12;
        final String _tmp_4;
        _tmp_4 = listConverter.listToString(picKeys);
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_4);
        }
        _argIndex = 13;
        final String _tmp_5;
        _tmp_5 = listConverter.listToString(scanOssKeys);
        if (_tmp_5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_5);
        }
        _argIndex = 14;
        final String _tmp_6;
        // extendInfo is turned into text with jsonToString, as in the insert binding.
        _tmp_6 = listConverter.jsonToString(extendInfo);
        if (_tmp_6 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_6);
        }
        _argIndex = 15;
        // timestamp and time are both written: timestamp as a long, time as text or NULL.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 16;
        if (time == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, time);
        }
        // A null instanceId binds NULL, so instanceId = ? never holds and only the id at parameter
        // 18 selects rows.
        _argIndex = 17;
        if (instanceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, instanceId);
        }
        _argIndex = 18;
        _stmt.bindLong(_argIndex, id);
        // The outer try makes sure the statement is released even if beginTransaction or the
        // update throws.
        try {
          database.beginTransaction();
          try {
            // The changed-row count returned here is discarded, so a call that matches no row
            // completes without error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          preparedStmtOfUpdatePackages.release(_stmt);
        }
      }
    });
  }

  /**
   * Deletes rows whose modifyTime is below timeString, inside a transaction, when the Completable
   * is subscribed.
   */
  @Override
  public Completable deleteExpiredData(final String timeString) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteExpiredData.acquire();
        int _argIndex = 1;
        // A null timeString binds NULL, so modifyTime < NULL is never true and nothing is deleted.
        if (timeString == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, timeString);
        }
        try {
          database.beginTransaction();
          try {
            // The deleted-row count is discarded, so a cut-off that matches nothing still
            // completes normally.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          // Returns the compiled DELETE so later subscriptions can acquire it again.
          preparedStmtOfDeleteExpiredData.release(_stmt);
        }
      }
    });
  }

  /**
   * Empties the table synchronously on the calling thread, unlike the Rx methods, and returns only
   * after the delete has committed or thrown.
   */
  @Override
  public void deleteAll() {
    // Room assertion, made before any work, that this blocking call is not made from inside a
    // suspending transaction.
    database.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back to Room even if the delete fails.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    try {
      database.beginTransaction();
      try {
        // No WHERE clause, so every row of homepackage is removed; the removal commits only
        // because setTransactionSuccessful follows.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Emits the number of rows in homepackage each time the Single is subscribed.
   */
  @Override
  public Single<Integer> getRowCount() {
    final String _sql = "SELECT COUNT(*) FROM homepackage";
    // No parameters, so the query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even for an empty table, so an empty table emits 0 rather
          // than reaching the empty-result branch.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // If no row or a NULL count comes back, the Single fails with an EmptyResultSetException
          // naming the SQL instead of emitting null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
