/*
 * Stores location records in a LiteOrm database named track and keeps the latest successful fix in
 * memory. One instance is created from the context of the first getInstance call, and contexts
 * passed later are ignored. Records are inserted as fixes arrive, read back with loadAll and
 * deleted in batches, while tryDeleteLocationIfTooMuch trims the table on a background thread once
 * it grows too large. When Locus.localTestOpen is set, each successful fix is also copied into a
 * separate local table, which is trimmed at startup and can be queried by time range.
 */
package com.milavan.wireless.locus;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.model.LocationLocalRecord;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {

    private static final String TAG = "LocationManager";
    private static final String DB_NAME = "track";
    private static volatile LocationManager mStorage;
    private LiteOrm liteOrm;
    /**
     * Only ever set from a successful fix, and null until the first one arrives.
     */
    private SimpleLocation latestSuccessLocation;

    public static LocationManager getInstance(Context context) {
        if (mStorage == null) {
            synchronized (LocationManager.class) {
                if (mStorage == null) {
                    mStorage = new LocationManager(context);
                }
            }
        }
        return mStorage;
    }

    private LocationManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME);
        liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        queryCountIfLocalTestOpen();
    }

    public SimpleLocation getLatestLocation() {
        return latestSuccessLocation;
    }

    public void insertLocationRecord(SimpleLocation location, LocationRecord record) {
        // The record is stored whether or not the fix succeeded; only the cached latest fix and
        // the local copy depend on success.
        if (location.isSuccess()) {
            latestSuccessLocation = location;
            insertIfLocalTestOpen(latestSuccessLocation);
        }
        if (CDSSContext.userId != null) {
            // The insert runs while this log message is built, so removing or disabling the log
            // call would also drop the insert.
            LogUtil.d(TAG, "轨迹 db insert id: " + liteOrm.insert(record)
                    + "  ,user:" + CDSSContext.userId + "  ,record:" + record);
        } else {
            LogUtil.e(TAG, "轨迹 db insert error :  no user id");
        }
    }

    public void deleteLocationRecord(List<LocationRecord> list) {
        // As with insert, the delete itself happens inside the log argument.
        LogUtil.d(TAG, "轨迹 db delete count : " + liteOrm.delete(list)
                + "  ,list size:" + list.size());
    }

    public List<LocationRecord> loadAll() {
        return liteOrm.query(LocationRecord.class);
    }

    public void close() {
        liteOrm.close();
    }

    public static boolean isLocationOK(LocationRecord record) {
        // Both bounds are inclusive: latitude 90 and longitude -180 pass, while latitude 90.5
        // fails.
        return record != null &&
                record.getLon() != null && record.getLat() != null
                && Math.abs(record.getLat()) <= 90 && Math.abs(record.getLon()) <= 180;
    }

    /**
     * Pruning starts above 100000 rows and cuts the table back to 50000.
     */
    final static long CLEAR_LOCATION_THRESHOLD = 100000;
    final static long SAVE_LOCATION_THRESHOLD = 50000;

    void tryDeleteLocationIfTooMuch() {

        long countAll = liteOrm.queryCount(LocationRecord.class);

        // For example, 120000 rows gives a deleteCount of 70000 and leaves 50000; the value is
        // used only when the count exceeds the clear threshold.
        final long deleteCount = countAll - SAVE_LOCATION_THRESHOLD;
        LogUtil.i(TAG, "位置GPS点数 共有 ------------------> : " + countAll + " 清理阈值："
                + CLEAR_LOCATION_THRESHOLD);
        if (countAll > CLEAR_LOCATION_THRESHOLD) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Deletes rows 0 to deleteCount, ordered by the time column, on a new thread
                    // so that the caller does not wait for it.
                    LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : "
                            + liteOrm.delete(LocationRecord.class, 0, deleteCount, "time"));
                }
            };
            thread.start();
        }
    }

    private void queryCountIfLocalTestOpen() {
        if (!Locus.localTestOpen) {
            return;
        }
        long countAll = liteOrm.queryCount(LocationLocalRecord.class);
        final long deleteCount = countAll - SAVE_LOCATION_THRESHOLD;
        LogUtil.i(TAG, "本地GPS点数 共有 ------------------> : " + countAll + " 清理阈值："
                + CLEAR_LOCATION_THRESHOLD);
        if (countAll > CLEAR_LOCATION_THRESHOLD) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : "
                            + liteOrm.delete(LocationLocalRecord.class, 0, deleteCount, "time"));
                }
            };
            thread.start();
        }
    }


    private void insertIfLocalTestOpen(SimpleLocation location) {

        if (!Locus.localTestOpen) {
            return;
        }

        LocationLocalRecord localRecord = new LocationLocalRecord();
        localRecord.userId = CDSSContext.userId;

        localRecord.time = location.getTime();
        localRecord.latitude = location.getLatitude();
        localRecord.longitude = location.getLongitude();
        localRecord.altitude = location.getAltitude();
        localRecord.accuracy = location.getAccuracy();
        localRecord.address = location.getAddress();
        liteOrm.insert(localRecord);
        LogUtil.d(TAG, "insert location for local test: " + localRecord);
    }

    public ArrayList<LocationLocalRecord> getLocalLocationList(long startTime, long endTime) {
        // Both time bounds are exclusive, rows are limited to the current user id, and results
        // come back oldest first.
        return liteOrm.query(QueryBuilder.create(LocationLocalRecord.class).where("user_id=?", CDSSContext.userId)
                .whereAnd("time<?", endTime)
                .whereAnd("time>?", startTime)
                .appendOrderAscBy("time"));
    }

}
