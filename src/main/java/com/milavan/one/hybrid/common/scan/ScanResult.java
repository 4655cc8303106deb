package com.milavan.one.hybrid.common.scan;

import java.io.Serializable;

/**
 * One scanned (or typed) code, handed back to the page in the scan screen's result list.
 */
public class ScanResult implements Serializable {
    public String code;

    public ScanResult(String code) {
        this.code = code;
    }
}
