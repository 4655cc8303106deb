/*
 * Checks waybill numbers against a regular expression read from remote config when the object is
 * built, falling back to a built-in pattern. Each instance fixes its pattern at construction, so a
 * later config change only applies to new instances.
 */
package com.milavan.station.utils.bizUtils;

import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.taobao.orange.OrangeConfig;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class WaybillNumberUtils {

    /**
     * The default needs at least one digit somewhere and allows up to 50 letters, digits or
     * hyphens: "AB-123" matches, "ABCD" does not.
     */
    private static String default_waybillPattern = "^(?=.*\\d)[0-9A-Za-z-]{0,50}$";

    private String waybillPattern ;

    public WaybillNumberUtils() {
        String temp = OrangeConfig.getInstance().getConfig("common",
                "wayBillNumber_pattern_encode", "");
        try {
            //配置中的正则经过URL编码，需先解码
            String waybillPatternTemp = URLDecoder.decode(temp, "utf-8");
            // An empty config value decodes to blank and selects the default, as does a decoding
            // failure in the catch below.
            if (StringUtil.isBlank(waybillPatternTemp)) {
                waybillPattern = default_waybillPattern;
            } else {
                waybillPattern = waybillPatternTemp;
            }
        } catch (Exception e) {
            waybillPattern = default_waybillPattern;
        }
    }

    public boolean isMatchWaybillNumber(String number) {
        // Blank numbers count as matching, so emptiness is not rejected here.
        if (StringUtil.isNotBlank(number)) {
            return Pattern.matches(waybillPattern, number);
        }
        return true;
    }
}
