/*
 * Serializable outcome for one upward row: local and global identifiers, a success flag, a numeric
 * error code and an error message.
 */
package com.milavan.wireless.cdss.data.response;

import java.io.Serializable;

public class UpwardRequestResponseDataRow implements Serializable {
    public String localId;
    public String uuid;
    public boolean isSuccess;
    public int errorCode;
    public String errorMsg;

    /**
     * localId is printed without quotes, unlike uuid and errorMsg.
     */
    @Override
    public String toString() {
        return "UpwardRequestResponseDataRow{" +
            "localId=" + localId +
            ", uuid='" + uuid + '\'' +
            ", isSuccess=" + isSuccess +
            ", errorCode=" + errorCode +
            ", errorMsg='" + errorMsg + '\'' +
            '}';
    }
}
