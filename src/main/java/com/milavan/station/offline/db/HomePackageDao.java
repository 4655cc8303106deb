/*
 * Declares the Room queries on the single homepackage table: a bulk upsert, an in-place update of
 * scan results matched by instanceId or row id, age-based deletion, and lookups by station,
 * instance ids, mobile key and mail number. Two grouping queries count packages per unit and per
 * receiver and house number within chosen buildings. Asynchronous calls return RxJava Completable
 * or Single, which do no work until subscribed; deleteAll is the only blocking method. The age
 * filters compare modifyTime as text, so the string passed in must sort the same way as the stored
 * values.
 */
package com.milavan.station.offline.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface HomePackageDao {

    /**
     * With REPLACE, an existing row that clashes on id or on the unique instanceId is deleted and
     * the new row is written in its place. Columns the new object leaves unset are lost, not
     * merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertHomePackages(List<HomePackage> packages);

    /**
     * Overwrites sixteen columns on each row that matches either key. Because of the OR, a row
     * that matches only on id is changed even when its instanceId differs. A null instanceId never
     * equals anything in SQL, so then only id selects the row. List and JSONObject arguments are
     * stored as JSON text through ListConverter.
     */
    @Query("UPDATE homepackage SET " +
            "canDisplaySameUser= :canDisplaySameUser, " +
            " feature = :feature, " +
            "localImageList = :localImageList, " +
            "localScanImageList = :localScanImageList, " +
            "mailNo = :mailNo, " +
            "pickUpMethod = :pickUpMethod, " +
            "pickUpMethodCode = :pickUpMethodCode, " +
            "pickUpMethodCustom = :pickUpMethodCustom, " +
            "status = :status, " +
            "userName = :userName," +
            "failReason = :failReason, " +
            "picKeys = :picKeys, " +
            "scanOssKeys = :scanOssKeys, " +
            "extendInfo = :extendInfo, " +
            "timestamp = :timestamp," +
            "time = :time " +
            "WHERE (instanceId = :instanceId OR id =:id)")
    Completable updatePackages(boolean canDisplaySameUser,
                               String feature,
                               List<String> localImageList,
                               List<String> localScanImageList,
                               String mailNo,
                               String pickUpMethod,
                               String pickUpMethodCode,
                               boolean pickUpMethodCustom,
                               String status,
                               String userName,
                               String failReason,
                               List<String> picKeys,
                               List<String> scanOssKeys,
                               JSONObject extendInfo,
                               long timestamp,
                               String time,
                               Long instanceId,
                               int id);

    /**
     * Uses string comparison. A row whose modifyTime is NULL is never deleted, because NULL < x is
     * not true.
     */
    @Query("DELETE FROM homepackage WHERE modifyTime < :timeString")
    Completable deleteExpiredData(String timeString);


    /**
     * Keeps only rows strictly newer than dayString, again by text order. Rows with a NULL
     * modifyTime are left out.
     */
    @Query("SELECT * from homepackage where stationId = (:stationId) AND modifyTime > (:dayString)")
    Single<List<HomePackage>> loadAllPackages(String stationId,String dayString);

    /**
     * instanceId has a unique index, so each id in the list matches at most one row.
     */
    @Query("SELECT * from homepackage where instanceId IN (:instanceIds)")
    Single<List<HomePackage>> queryStoragePackageByInstanceids(List<Long> instanceIds);

    /**
     * The caller supplies any LIKE wildcards in mobileKey. Rows with a NULL status are kept on
     * purpose, because status != x alone would drop them.
     */
    @Query("SELECT * from homepackage where mobileKey LIKE (:mobileKey) AND bizStatus = (:bizStatus) AND (status is NULL OR status != (:filterSuccess)) AND modifyTime > (:dayString)")
    Single<List<HomePackage>> queryStoragePackageBymobileKey(String mobileKey, int bizStatus, String filterSuccess,String dayString);

    /**
     * Rows stored with stationId '-1' are returned for whatever station is asked for.
     */
    @Query("SELECT * from homepackage where status IN (:statuses) AND (stationId = (:stationId) OR stationId = '-1')")
    Single<List<HomePackage>> loadStoragePackages(List<String> statuses,String stationId);

    @Query("SELECT * from homepackage where mailNo LIKE (:mailNo)")
    Single<List<HomePackage>> queryStoragePackageByMailNo(String mailNo);


    /**
     * This is a plain void call, so it runs on the caller's thread. Room refuses it on the main
     * thread unless the database was built to allow that.
     */
    @Query("DELETE FROM homepackage")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM homepackage")
    Single<Integer> getRowCount();


    /**
     * Returns one row per unit in the given estate, building and station. Both empty and NULL
     * units are skipped, since unit != '' is not true for NULL. The name columns in the GROUP BY
     * are already fixed by the WHERE, so they do not split groups.
     */
    @Query("SELECT unit,COUNT(unit) AS count,estateName,buildingName FROM homepackage WHERE estateName = (:estateName) AND buildingName = (:buildingName) AND stationId = (:stationId) AND unit != '' GROUP BY unit,buildingName,estateName")
    Single<List<AggregatedUnitBeanDB>> queryUnitByBuilding(String estateName, String buildingName,String stationId);

    /**
     * Groups by mobileKey and houseNumber, so a receiver with packages at two house numbers yields
     * two rows. mailNoList joins the group's mail numbers with commas, and receiverName and unit
     * come from one row of the group. The sort casts house numbers that start with a digit, so
     * '12A' sorts as 12, while 'B3' sorts as 0 with the other non-numeric values.
     */
    @Query("SELECT receiverName,houseNumber,COUNT(mobileKey) AS receiverCount, GROUP_CONCAT(mailNo) AS mailNoList,unit FROM homepackage WHERE 1 = 1 AND estateName in (:estateNames) AND buildingName in (:buildingNames)  AND stationId = (:stationId) AND unit in (:units) AND  bizStatus = (:bizStatus) AND modifyTime > (:dayString) GROUP BY mobileKey,houseNumber ORDER BY CASE WHEN houseNumber GLOB '[0-9]*' THEN CAST(houseNumber AS INTEGER) ELSE 0 END ASC")
    Single<List<AggregatedOrderDataDB>> queryAggregatedOrderDataASC(List<String> estateNames, List<String> buildingNames, List<String> units,String stationId, int bizStatus,String dayString);

    /**
     * Same query with descending order. Non-numeric house numbers, which sort as 0, end up last.
     */
    @Query("SELECT receiverName,houseNumber,COUNT(mobileKey) AS receiverCount, GROUP_CONCAT(mailNo) AS mailNoList,unit FROM homepackage WHERE 1 = 1 AND estateName in (:estateNames) AND buildingName in (:buildingNames)  AND stationId = (:stationId) AND unit in (:units) AND  bizStatus = (:bizStatus) AND modifyTime > (:dayString) GROUP BY mobileKey,houseNumber ORDER BY CASE WHEN houseNumber GLOB '[0-9]*' THEN CAST(houseNumber AS INTEGER) ELSE 0 END DESC")
    Single<List<AggregatedOrderDataDB>> queryAggregatedOrderDataDESC(List<String> estateNames, List<String> buildingNames, List<String> units,String stationId, int bizStatus,String dayString);

}
