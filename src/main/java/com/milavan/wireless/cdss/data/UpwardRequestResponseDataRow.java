/*
 * Reports the outcome of one uploaded row, identified by its local id and uuid, with a success
 * flag, an error code and an error message; toString prints every field.
 */
package com.milavan.wireless.cdss.data;

import com.taobao.verify.Verifier;

public class UpwardRequestResponseDataRow {
  public String localId;

  public String uuid;


  public boolean isSuccess;


  public int errorCode;

  public String errorMsg;

  public UpwardRequestResponseDataRow() {
    // never executed; only references Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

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
