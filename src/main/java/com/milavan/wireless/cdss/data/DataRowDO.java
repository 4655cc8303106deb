/*
 * Serializable holder for one synced row; DataResponse.parse fills every field except localId.
 */
package com.milavan.wireless.cdss.data;

import java.io.Serializable;

public class DataRowDO implements Serializable {
    public String localId;
    public String uuid;
    public String data;
    public int method;
    public String sequence;
    public String syncId;
}
