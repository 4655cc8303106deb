/*
 * Writes each trace line to logcat, at error level for "E" and info level otherwise, and, once the
 * application instance exists, adds it as a row to a SQLite table that is trimmed to the newest
 * ids. The database helper is created lazily and shared by every call. The log methods build a
 * Trace and hand it to write; open only opens the database early. Storage failures go to logcat as
 * warnings and are never thrown to the caller.
 */
package com.milavan.station.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.station.MilavanApplication;
import com.milavan.station.trace.db.Trace;

/**
 * The station's trace log: each line goes to the system log and to the trace_log table of the
 * app's trace database (level, event, message, time), so support can read back what happened.
 */
public class TraceLogger {

    private static final String TAG = "TraceLogger";
    private static final String DEFAULT_EVENT = "default";
    /**
     * Size of the kept id window. Example: when the newest id is 7000, ids up to 2000 are deleted,
     * leaving at most ids 2001 to 7000.
     */
    private static final int MAX_ROWS = 5000;

    /**
     * Stays null until the application instance exists; guarded by the synchronized db().
     */
    private static TraceDb sDb;

    private static class TraceDb extends SQLiteOpenHelper {
        TraceDb(Context context) {
            super(context, "station_trace.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing deleted ids, so MAX(_id) keeps growing and
            // the trim in write stays correct.
            db.execSQL("CREATE TABLE trace_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, level TEXT, event TEXT, message TEXT, timestamp INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so concurrent first calls build only one helper; while the application instance
     * is null this returns null and a later call tries again.
     */
    private static synchronized TraceDb db() {
        if (sDb == null && MilavanApplication.getInstance() != null) {
            sDb = new TraceDb(MilavanApplication.getInstance());
        }
        return sDb;
    }

    /**
     * Logcat comes first, so the line is seen even when it cannot be stored.
     */
    private static void write(Trace trace) {
        if ("E".equals(trace.level)) {
            Log.e(TAG, trace.event + ": " + trace.message);
        } else {
            Log.i(TAG, trace.event + ": " + trace.message);
        }
        TraceDb helper = db();
        if (helper == null) {
            return;
        }
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("level", trace.level);
            values.put("event", trace.event);
            values.put("message", trace.message);
            values.put("timestamp", trace.timestamp);
            database.insert("trace_log", null, values);
            // Trims after each insert, so the table never holds more than MAX_ROWS rows.
            database.delete("trace_log", "_id <= (SELECT MAX(_id) FROM trace_log) - ?",
                    new String[]{String.valueOf(MAX_ROWS)});
        } catch (Exception e) {
            Log.w(TAG, "trace not stored: " + e.getMessage());
        }
    }

    /**
     * Opens the trace database ahead of the first line.
     */
    static void open() {
        TraceDb helper = db();
        if (helper != null) {
            try {
                // The first writable open creates the file and runs onCreate, so the first log
                // line does not pay that cost.
                helper.getWritableDatabase();
            } catch (Exception e) {
                Log.w(TAG, "trace database not opened: " + e.getMessage());
            }
        }
    }

    public static void log(String message) {
        write(new Trace("I", DEFAULT_EVENT, message));
    }

    public static void log(String event, String message) {
        write(new Trace("I", event, message));
    }

    public static void log(String event, String[] parts) {
        // A null array is stored as an empty message; parts are joined with no separator, so {"a",
        // "b"} becomes "ab".
        write(new Trace("I", event, parts == null ? "" : TextUtils.join("", parts)));
    }

    public static void logError(String event, String message) {
        write(new Trace("E", event, message));
    }
}
