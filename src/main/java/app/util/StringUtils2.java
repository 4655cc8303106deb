/*
 * Adds a few station-screen checks on top of StringUtil, handing shelf codes to ShelfCodeUtils and
 * maps to fastjson.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.milavan.station.foundation.toolkit.text.StringUtil;

import java.util.Map;

/**
 * Text checks of the station screens (StringUtil's, plus the ones below).
 */
public class StringUtils2 extends StringUtil {

    public static boolean isNotEmpty(String source) {
        return !isEmpty(source);
    }

    public static boolean hasText(String source) {
        return isNotBlank(source);
    }

    public static String fromMap(Map<String, String> map) {
        // A null map yields null instead of the JSON text null.
        return map == null ? null : JSON.toJSONString(map);
    }

    public static boolean isShelfCode(String code) {
        return ShelfCodeUtils.isValidShelfCode(code);
    }
}
