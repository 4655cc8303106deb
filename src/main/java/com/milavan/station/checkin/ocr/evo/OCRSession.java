/*
 * Holds the state of one scan for recognition. The session ID, vendor barcode and JPEG bytes are
 * fixed at construction. A light barcode and the OSS upload key, status and start time are set
 * later. The three upload fields are volatile, so a value written on one thread is seen by readers
 * on others. Read-then-write sequences on them are not atomic.
 */
package com.milavan.station.checkin.ocr.evo;

import java.io.Serializable;

public class OCRSession implements Serializable {

    /**
     * As an int field, the status reads 0 (uploading) until a setter changes it.
     */
    public static final int OSS_UPLOAD_STATUS_UPLOADING = 0;
    public static final int OSS_UPLOAD_STATUS_SUCCESS = 1;
    public static final int OSS_UPLOAD_STATUS_FAILED = 2;
    public static final int OSS_UPLOAD_STATUS_TIMEOUT = 3;

    private final byte[] jpeg;
    private final String barcodeVendor;
    private final String sessionId;
    private String lightBarcode;
    private volatile String ossKey;
    private volatile int ossUploadStatus;
    private volatile long ossUploadStartTime;

    public OCRSession(String sessionId, String barcodeVendor, byte[] jpeg) {
        this.sessionId = sessionId;
        this.barcodeVendor = barcodeVendor;
        this.jpeg = jpeg;
    }

    public String getBarcodeVendor() {
        return barcodeVendor;
    }

    /**
     * Returns the stored array itself, so any change made through it also changes the session's
     * image.
     */
    public byte[] getJpeg() {
        return jpeg;
    }

    public String getLightBarcode() {
        return lightBarcode;
    }

    public String getOssKey() {
        return ossKey;
    }

    public long getOssUploadStartTime() {
        return ossUploadStartTime;
    }

    public int getOssUploadStatus() {
        return ossUploadStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setLightBarcode(String lightBarcode) {
        this.lightBarcode = lightBarcode;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public void setOssUploadStartTime(long ossUploadStartTime) {
        this.ossUploadStartTime = ossUploadStartTime;
    }

    public void setOssUploadStatus(int ossUploadStatus) {
        this.ossUploadStatus = ossUploadStatus;
    }
}
