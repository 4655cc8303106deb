/*
 * Process-wide store for EventRecord rows in a LiteOrm database named event at schema version 5.
 * getInstance builds it once with double-checked locking, and the insert, delete, read and count
 * methods are synchronized on the store so they run one at a time.
 */
package com.milavan.wireless.locus.location.store;

import android.content.Context;

import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class EventStore {

    private static final String TAG = EventStore.class.getSimpleName();

    //数据库名称
    private static final String DB_NAME = "event";
    private static final int DB_VERSION = 5;

    private LiteOrm liteOrm;
    /**
     * volatile so the double-checked getInstance sees a fully built store.
     */
    private static volatile EventStore mStorage;

    private Context context;

    /**
     * Only the first caller's context opens the database; contexts passed later are ignored.
     */
    public static EventStore getInstance(Context context) {
        if (mStorage == null) {
            synchronized (EventStore.class) {
                if (mStorage == null) {
                    mStorage = new EventStore(context);
                }
            }
        }
        return mStorage;
    }

    private EventStore(Context context) {
        // The database is opened before the context field is set.
        init(context);
        this.context = context;
    }

    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : event 版本号：" + DB_VERSION);
        DataBaseConfig config = new DataBaseConfig(context, DB_NAME);
        config.dbVersion = DB_VERSION;
        liteOrm = LiteOrm.newSingleInstance(config);
    }

    public synchronized void insertRecord(EventRecord collectionRecord) {
        liteOrm.save(collectionRecord);
    }

    public synchronized void deleteRecords(List<EventRecord> recordList) {
        // Logs the count the ORM reports as deleted next to how many records were passed in.
        int deletetotal = liteOrm.delete(recordList);
        LogUtil.d(TAG, "异常 db delete count : " + deletetotal + "  ,list size:" + recordList.size());
    }

    public synchronized List<EventRecord> loadAll() {
        return liteOrm.query(EventRecord.class);
    }

    public synchronized List<EventRecord> loadAll(int pageNum, int pageIndex) {
        // Newest first by _id; both arguments are passed unchanged, in this order, to
        // QueryBuilder.limit.
        return liteOrm.query(new QueryBuilder<>(EventRecord.class).appendOrderDescBy("_id").limit(pageNum, pageIndex));
    }

    public synchronized List<EventRecord> loadAllByAsc(int pageNum, int pageIndex) {
        // Oldest first by _id, with the same paging arguments as the descending query.
        return liteOrm.query(new QueryBuilder<>(EventRecord.class).appendOrderAscBy("_id").limit(pageNum, pageIndex));
    }

    public synchronized long getCount() {
        return liteOrm.queryCount(EventRecord.class);
    }

    public void close() {
        liteOrm.close();
    }
}
