/*
 * Acts as an MTOP data object (IMTOPDataObject) carrying an instance id, a local scan path, an OSS
 * key for the scan and a mail number; each setter simply assigns its public field.
 */
package com.milavan.station.signfor.bean;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScanToSignForBean implements IMTOPDataObject {
    public String instanceId;
    public String localScanPath;
    public String scanOssKey;
    public String mailNo;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLocalScanPath(String localScanPath) {
        this.localScanPath = localScanPath;
    }

    public void setScanOssKey(String scanOssKey) {
        this.scanOssKey = scanOssKey;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }
}
