/*
 * Stand-in for AliVFS's transaction body (see AliDB): answer true to roll back.
 */
package com.taobao.android.alivfsdb;

public interface IAliDBTransaction {
    boolean onTransaction(AliDB db);
}
