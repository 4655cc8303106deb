/*
 * SQLite-backed key-value store mapping request ids to MqttRequest records, used to remember push
 * messages already received. open must run before any other call, since every method uses the
 * writable database it fetches. Values are stored as fastjson text in the message column, with
 * their respTime copied into resp_time, which the clearing methods sort and filter on.
 */
package com.milavan.cabinet.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alibaba.fastjson.JSON;
import com.milavan.cabinet.mqtt.MqttRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送消息数据库持久层。
 * 用于存储已到达的推送消息。
 * 有三种消除策略：
 * 1. {@link #clear()}
 * 2. {@link #clearEarliest(int)} 按resp_time从旧到新清除count条消息
 * 3. {@link #clearBefore(long)} 保存一定时间的消息，当前时刻减去保留时间差为起始保存时刻
 */
public class PushDatabasePersistence implements PushPersistence {
    private static final String TABLE_NAME = "request_ids";
    // 数据库操作
    private SQLiteDatabase mWritableDatabase;
    // 数据库
    private PushDatabaseOpenHelper mDBHelper;

    public PushDatabasePersistence(Context context, String databaseName) {
        mDBHelper = new PushDatabaseOpenHelper(context, databaseName);
    }

    @Override
    public void clear() {
        mWritableDatabase.execSQL("DELETE FROM " + TABLE_NAME + ";");
    }

    @Override
    public void clearBefore(long ms) {
        // Deletes rows at least ms old by respTime: with now 10000 and ms 3000, rows with
        // resp_time up to 7000 are removed.
        mWritableDatabase.execSQL("DELETE FROM " + TABLE_NAME +
                " WHERE ? - " + "resp_time" + " >= ?;", new Object[]{System.currentTimeMillis(), ms});
    }

    @Override
    public void clearEarliest(int count) {
        // The subquery picks the count rows with the smallest resp_time, so count 0 deletes
        // nothing and a count above the row total empties the table.
        mWritableDatabase.execSQL("DELETE FROM " + TABLE_NAME +
                " WHERE id IN (SELECT id FROM " + TABLE_NAME + " ORDER BY " + "resp_time ASC LIMIT ?);", new Object[]{count});
    }

    @Override
    public void close() throws PushPersistenceException {
        try {
            mWritableDatabase.close();
        } catch (SQLiteException e) {
            // Only the SQLite error's message is carried into the new exception, not the original
            // exception as its cause.
            throw new PushPersistenceException(e.getMessage());
        }
    }

    @Override
    public boolean containsKey(String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        Cursor cursor = mWritableDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " +
                "" + "request_id" + " = ?;", new String[]{key});
        // On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast
        // serves as the not-found test.
        cursor.moveToFirst();
        boolean ret = !cursor.isAfterLast();
        cursor.close();
        return ret;
    }

    @Override
    public MqttRequest get(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        Cursor cursor = mWritableDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " +
                "" + "request_id" + " = ?;", new String[]{key});
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        int columnIndex = cursor.getColumnIndex("message");
        String message = cursor.getString(columnIndex);
        cursor.close();

        // fastjson fills the Builder through its setters from the JSON written by put, so respTime
        // and the other fields come back as stored rather than as the builder's current-time
        // default.
        MqttRequest.Builder builder = JSON.parseObject(message, MqttRequest.Builder.class);
        if (builder == null) {
            return null;
        }
        return builder.build();
    }

    @Override
    public Set<String> keys() {
        Set<String> set = new HashSet<>();
        Cursor cursor = mWritableDatabase.rawQuery("SELECT " + "request_id" + " FROM " + TABLE_NAME + ";", null);
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            return set;
        }
        while (!cursor.isAfterLast()) {
            int columnIndex = cursor.getColumnIndex("request_id");
            String requestId = cursor.getString(columnIndex);
            set.add(requestId);
            cursor.moveToNext();
        }
        cursor.close();
        return set;
    }

    @Override
    public void open() throws PushPersistenceException {
        try {
            mWritableDatabase = mDBHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            throw new PushPersistenceException(e.getMessage());
        }
    }

    @Override
    public MqttRequest put(String key, MqttRequest value) {
        if (key == null || key.isEmpty() || value == null) {
            return null;
        }
        String requestStr = JSON.toJSONString(value);
        // The old value is read before the write so it can be returned; REPLACE resolves the
        // UNIQUE request_id conflict by deleting the old row and inserting a new one, so id and
        // created_at are new as well.
        MqttRequest oldValue = get(key);
        mWritableDatabase.execSQL("INSERT OR REPLACE INTO " + TABLE_NAME + "(updated_at, request_id, message, resp_time) VALUES(datetime('now', 'localtime'), ?, ?, ?);", new Object[]{key, requestStr, value.getRespTime()});
        return oldValue;
    }

    @Override
    public MqttRequest putIfAbsent(String key, MqttRequest value) {
        if (key == null || key.isEmpty() || value == null) {
            return null;
        }
        String requestStr = JSON.toJSONString(value);
        // Returns the stored value unchanged when the key exists, else inserts and returns null;
        // INSERT OR IGNORE also skips the insert if the key was added after the get.
        MqttRequest oldValue = get(key);
        if (oldValue == null) {
            mWritableDatabase.execSQL("INSERT OR IGNORE INTO " + TABLE_NAME + "(updated_at, request_id, message, resp_time) VALUES(datetime('now', 'localtime'), ?, ?, ?);", new Object[]{key, requestStr, value.getRespTime()});
        }
        return oldValue;
    }

    @Override
    public void remove(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        mWritableDatabase.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + "request_id" + " = ?;", new Object[]{key});
    }

    @Override
    public int size() {
        // COUNT(*) always yields one row, so the empty branch below only covers an unexpected
        // result.
        Cursor cursor = mWritableDatabase.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + ";", null);
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            return 0;
        }
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }
}
