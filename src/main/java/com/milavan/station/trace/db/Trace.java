/*
 * Row model for the "trace_log" table, mapped to columns through the Table, Column and PrimaryKey
 * annotations. A Trace is built in one of two ways. When an event is logged, the three-argument
 * constructor stamps the current time. When a stored row is read back, createInstance copies it
 * from a database cursor.
 */
package com.milavan.station.trace.db;

import android.database.Cursor;

import com.milavan.station.trace.db.annotation.Column;
import com.milavan.station.trace.db.annotation.PrimaryKey;
import com.milavan.station.trace.db.annotation.Table;

import java.io.Serializable;

@Table(tableName = "trace_log")
public class Trace implements Serializable {

    @Column(columnName = "_id")
    @PrimaryKey
    public long    id;

    @Column(columnName = "level")
    public String level;

    @Column(columnName = "event")
    public String event;

    @Column(columnName = "message")
    public String message;

    @Column(columnName = "timestamp")
    public long timestamp;

    public Trace() {
    }

    /**
     * id stays 0 here; only createInstance fills it, from a stored row.
     */
    public Trace(String level, String event, String message) {
        this.level = level;
        this.event = event;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * The cursor must already sit on a row. Each column is found by name, so the query may return
     * columns in any order.
     */
    public static Trace createInstance(Cursor cursor) {
        Trace log = new Trace();
        (log).id = cursor.getLong(cursor.getColumnIndex("_id"));
        (log).level = cursor.getString(cursor.getColumnIndex("level"));
        (log).event = cursor.getString(cursor.getColumnIndex("event"));
        (log).timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        (log).message = cursor.getString(cursor.getColumnIndex("message"));
        return log;
    }

}
