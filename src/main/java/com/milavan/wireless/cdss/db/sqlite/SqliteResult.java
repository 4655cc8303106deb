package com.milavan.wireless.cdss.db.sqlite;

/**
 * Outcome of one SQL statement: done, refused by SQLite, or no database to run it on.
 */
public enum SqliteResult {
    SUCCESS,
    FAIL,
    EXCEPTION;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
