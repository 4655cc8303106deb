/*
 * Serializable reply of the reportDeviceLocation RPC. success starts false, and
 * ReportLocationServiceImpl only logs success and resultCode when Debuggable.isDebug() holds.
 */
package com.ali.user.mobile.app.report;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class DeviceLocationRes implements Serializable {

    public boolean       success  = false;
    public String       resultCode;

    /**
     * Constructor
     */
    public DeviceLocationRes() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
