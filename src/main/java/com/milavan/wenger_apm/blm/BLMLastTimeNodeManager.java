package com.milavan.wenger_apm.blm;

import java.util.HashMap;
import java.util.Map;

/**
 * The last technical node reported in each chain, so the next one can carry it as its
 * predecessor.
 */
public final class BLMLastTimeNodeManager {
    private static final Map<String, BLMDataModel> LAST = new HashMap<>();

    private BLMLastTimeNodeManager() {
    }

    /** The last node reported before data in its chain, or null. */
    public static synchronized BLMDataModel getLastBLMMonitorData(BLMDataModel data) {
        return data == null ? null : LAST.get(data.chainCode);
    }

    public static synchronized void addLastBLMMonitorData(BLMDataModel data) {
        if (data != null && data.chainCode != null) {
            LAST.put(data.chainCode, data);
        }
    }
}
