/*
 * Stand-in for AliVFS's statement error (see AliDB).
 */
package com.taobao.android.alivfsdb;

public class AliDBError {
    public int errorCode;
    public String errorMsg;

    public AliDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
