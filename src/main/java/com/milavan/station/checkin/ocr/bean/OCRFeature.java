/*
 * Plain serializable record of four public fields: a courier company id and code, an authorization
 * flag, and a decoded code string.
 */
package com.milavan.station.checkin.ocr.bean;

import java.io.Serializable;

public class OCRFeature implements Serializable {
    /**
     * 快递公司ID
     */
    public String cpId;

    /**
     * 快递公司Code
     */
    public String cpCode;

    /**
     * 是否已经授权
     */
    public boolean hasAuth;

    /**
     * 获取到的二维码内容
     */
    public String lightBarCode;
}
