/*
 * Reads and writes the fault flag of a part record held by PartDataService, keyed by part code. A
 * record must already exist, since neither method creates one.
 */
package com.milavan.wenger_core.parts;

import com.milavan.wenger_base.databases.PartData;
import com.milavan.wenger_base.databases.PartDataService;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.time.TimeService;
import com.milavan.wenger_base.utils.StringUtil;

/**
 * 部件状态的工具类
 */

public class PartsStatusHelper {
    public static final String TAG = "Operation|PartsStatusInitializer";

    /**
     * 部件是否故障
     **/
    public static boolean isFault(String partCode) {
        if (StringUtil.isNull(partCode)) {
            WLog.e(TAG, "partCode is NULL!!");
            // An empty code or a code with no record is reported as faulty, so unknown parts count
            // as failed.
            return true;
        }
        PartDataService service = PartDataService.getInstance();
        PartData partData = service.query(partCode);
        if (partData != null) {
            return partData.fault;
        }
        return true;
    }

    public static void setFault(String partCode, boolean fault) {
        if (StringUtil.isNull(partCode)) {
            WLog.e(TAG, "partCode is NULL!!");
            return;
        }

        PartDataService service = PartDataService.getInstance();
        PartData partData = service.query(partCode);
        if (partData != null) {
            partData.fault = fault;
            partData.updateTime = TimeService.currentTimeMillis();
            // The update time is refreshed on every write; if no record exists the call does
            // nothing.
            service.update(partData);
        }
    }
}
