/*
 * Stand-in for AliVFS's statement result (see AliDB): the rows of a query, or the error.
 */
package com.taobao.android.alivfsdb;

public class AliDBExecResult {
    public AliResultSet aliResultSet;
    public AliDBError aliDBError;
}
