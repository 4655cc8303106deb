/*
 * Holds an SQL string together with its selection arguments; being Serializable, it can travel as
 * one value.
 */
package com.milavan.station.trace.db.util;

import java.io.Serializable;

public class SqlStatement implements Serializable {
    public String   sql;
    public String[] selectionArgs;

    public SqlStatement(final String sql, final String[] selectionArgs) {
        this.sql = sql;
        this.selectionArgs = selectionArgs;
    }

}
