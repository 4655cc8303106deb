/*
 * Creates a stored PartData record, marked not faulty and stamped with the current time, for each
 * listed part that has none yet, so PartsStatusHelper can later read and set its fault flag.
 */
package com.milavan.wenger_core.parts;

import com.milavan.wenger_base.databases.PartData;
import com.milavan.wenger_base.databases.PartDataService;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.time.TimeService;
import com.milavan.wenger_entities.model.common.Part;

import java.util.List;

/**
 * 部件状态初始化工具类
 */

public class PartsStatusInitializer {
    public static final String TAG = "Operation|PartsStatusInitializer";

    public static void initPartData(List<Part> partList) {
        if (partList == null || partList.size() == 0) {
            WLog.e(TAG, "initPartData error: parts is NULL!!");
            return;
        }

        PartDataService dataService = PartDataService.getInstance();

        for (Part part : partList) {
            PartData partData = dataService.query(part.getCode());
            if (partData != null) {
                WLog.d(TAG, part.getCode() + " partData already init.");
                // Existing records are skipped, so calling this again keeps any fault state
                // already saved.
                continue;
            }
            dataService.update(new PartData(part.getCode(), Boolean.FALSE, Long.valueOf(TimeService.currentTimeMillis())));
        }
    }
}
