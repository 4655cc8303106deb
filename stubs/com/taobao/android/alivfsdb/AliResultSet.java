/*
 * Stand-in for AliVFS's query rows (see AliDB), read over an Android cursor.
 */
package com.taobao.android.alivfsdb;

import android.database.Cursor;

public class AliResultSet {
    private final Cursor cursor;

    AliResultSet(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean next() {
        return cursor.moveToNext();
    }

    public String getString(int index) {
        return cursor.getString(index);
    }

    public long getLong(int index) {
        return cursor.getLong(index);
    }

    public int getInt(int index) {
        return cursor.getInt(index);
    }

    public int getType(int index) {
        return cursor.getType(index);
    }

    public double getDouble(int index) {
        return cursor.getDouble(index);
    }

    public byte[] getBytes(int index) {
        return cursor.getBlob(index);
    }

    public String getColumnName(int index) {
        return cursor.getColumnName(index);
    }

    public int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    public void close() {
        cursor.close();
    }
}
