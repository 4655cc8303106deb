/*
 * Serializable request body for reportDeviceLocation. ReportLocationServiceImpl fills only apdId
 * and lbsInfo, which is a JSON string of the Location; os, source and extraInfos here keep their
 * initial values of null, null and an empty map.
 */
package com.ali.user.mobile.app.report;

import com.taobao.verify.Verifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceLocationVO implements Serializable {

    public String            apdId;
    public String            os;
    public String            lbsInfo;
    public String            source;
    public Map<String, String> extraInfos = new HashMap<String, String>();

    /**
     * Constructor
     */
    public DeviceLocationVO() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
