// Stand-in for the player service's list helper (not served by any registry).
package com.alipay.playerservice.util;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
