/*
 * Process-wide gateway to the track database, opened through LiteOrm with schema version 5, that
 * saves, counts, pages and deletes LocationRecord rows. On each insert it remembers the last valid
 * SimpleLocation. When TransferObserver's watcher yields no user id, the insert skips the save and
 * pushes a no-bound-user report status to LiveTrackingService's notification. Insert, delete,
 * query and count are synchronized on the single instance, so they do not interleave with each
 * other.
 */
package com.milavan.wireless.locus.location.store;

import android.content.Context;

import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.DataBaseConfig;

import java.util.List;

public class LocationStore {
    private static final String TAG = "LocationStore";
    /**
     * 数据库相关参数
     */
    private static final int DB_VERSION = 5;
    private static final String DB_NAME = "track";
    private LiteOrm liteOrm;

    private Context context;

    private SimpleLocation lastLocation;

    /**
     * Double-checked locking: the context from the first call builds the instance, and the
     * contexts passed by later callers are ignored.
     */
    public static LocationStore getInstance(Context context) {
        if (mStorage == null) {
            synchronized (LocationStore.class) {
                if (mStorage == null) {
                    mStorage = new LocationStore(context);
                }
            }
        }

        return mStorage;
    }

    private LocationStore(Context context) {
        init(context);
        this.context = context;
    }

    /**
     * volatile so that a thread seeing a non-null reference also sees the fully constructed store.
     */
    private static volatile LocationStore mStorage;
    /*
     * 初始化数据库
     */
    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME +" 版本号："+ DB_VERSION);
        DataBaseConfig dbConfig = new DataBaseConfig(context, DB_NAME);
        dbConfig.dbVersion = DB_VERSION;
        liteOrm = LiteOrm.newSingleInstance(dbConfig);
    }

    /**
     * 存储一条location
     */
    public synchronized void insertLocationRecord(SimpleLocation simpleLocation, LocationRecord locationRecord) {
        if(LocationStore.isLocationOK(locationRecord) && locationRecord.isSuc()) {
            this.lastLocation = simpleLocation;
        } else {
            LogUtil.e(TAG, "轨迹 db insert error :  location error");
        }

	    // Rows are written only while a user id is available; with none, the record is dropped,
	    // not queued.
	    if(!StringUtils.isBlank(getUserId())) {
		    long insertId = liteOrm.save(locationRecord);
		    LogUtil.d(TAG, "轨迹 db insert id: " + insertId + "  ,user:" + (StringUtils.isBlank(getUserId()) ? "no userid" : getUserId()) + "  ,record:" + locationRecord);
	    }

        if(StringUtils.isBlank(getUserId())) {
            LogUtil.e(TAG, "轨迹 db insert error :  no user id");

            // reportInit true with reportStatus false is the combination NotifyManager renders as
            // a failed report, showing this error text and the current time.
            if(context != null) {
                NotifyStatusMessage statusMessage = new NotifyStatusMessage();
                statusMessage.setReportInit(true);
                statusMessage.setReportStatus(false);
                statusMessage.setReportTime(System.currentTimeMillis());
                statusMessage.setReportError("未绑定用户");

                LiveTrackingService.updateNotificationMessage(context, statusMessage);
            }
        }
    }

    /**
     * 删除一批location
     */
    public synchronized void deleteLocationRecord(List<LocationRecord> records) {
        int count = liteOrm.delete(records);
        LogUtil.d(TAG,"轨迹 db delete count : " + count +"  ,list size:"+records.size());
    }

    /**
     * 拿到全部的location
     */
    public synchronized List<LocationRecord> loadAll() {
        return liteOrm.query(LocationRecord.class);
    }

    // 按 _id 倒序分页读取location
    public synchronized List<LocationRecord> loadAll(int front, int second) {
        // limit(front, second) pages with front as the row offset and second as the row count, so
        // loadAll(0, 20) returns the 20 rows with the highest _id, highest first.
        QueryBuilder<LocationRecord> dbSpan = new QueryBuilder<>(LocationRecord.class);

        return liteOrm.query(dbSpan.appendOrderDescBy("_id").limit(front, second));
    }

    // 按 _id 正序分页读取location
    public synchronized List<LocationRecord> loadAllByAsc(int front, int second) {
        // Same paging as loadAll(front, second) but in ascending _id order, e.g. loadAllByAsc(20,
        // 20) yields the 21st to 40th rows counted from the lowest _id.
        QueryBuilder<LocationRecord> dbSpan = new QueryBuilder<>(LocationRecord.class);

        return liteOrm.query(dbSpan.appendOrderAscBy("_id").limit(front, second));
    }

    /**
     * 存储的location数量
     */
    public synchronized long getCount() {
        return liteOrm.queryCount(LocationRecord.class);
    }

    /**
     * Reads the cache cap from LocusConfig through the application object rather than the stored
     * context; no method in this class applies the cap.
     */
    public long getMaxStoreAmount(){
        return LocusConfig.getInitParams(ApplicationUtil.getApplication()).getMaxCacheLocationAmount();
    }

    public void close() {
        liteOrm.close();
    }

    /**
     * Rejects null records, missing coordinates and out-of-range values. The bounds are inclusive,
     * so lat 90 and lon -180 pass while lat 90.1 fails.
     */
    public static boolean isLocationOK(LocationRecord locationRecord) {
        if(locationRecord == null || locationRecord.getLon() == null || locationRecord.getLat() == null
                || Math.abs(locationRecord.getLat()) > 90 || Math.abs(locationRecord.getLon()) > 180)
        {
            return false;
        }
        return true;
    }

    public SimpleLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns null when no watcher is registered, which insertLocationRecord treats the same as a
     * blank id.
     */
    public String getUserId() {
        ITransferWatcher watcher = TransferObserver.getInstance().getWatcher();
        if(watcher == null) {
            return null;
        }
        return watcher.getUserId();
    }
}
