package com.milavan.cnloginsdk.customer.x.utils;

import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

/**
 * Helpers of the member SDK.
 */
public class CnmXUtils {
    private static final String DEFAULT_UNIT_ID_KEY = "cnAccountId";

    /**
     * The routing key the session names in ext "unitIdKey", else "cnAccountId".
     */
    public static String getUnitIdKey(SessionInfo sessionInfo) {
        if (sessionInfo != null && sessionInfo.getExt() != null) {
            Object key = sessionInfo.getExt().get("unitIdKey");
            if (key instanceof String && ((String) key).length() > 0) {
                return (String) key;
            }
        }
        return DEFAULT_UNIT_ID_KEY;
    }
}
