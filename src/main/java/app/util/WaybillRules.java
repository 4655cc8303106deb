/*
 * Classifies scanned codes. Waybill and blacklist checks use a regex from remote configuration
 * when one is set and a built-in pattern otherwise, while light-bar and shelf checks delegate to
 * LightBarCheckinUtils.
 */
package app.util;

import android.text.TextUtils;

import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.taobao.orange.OrangeConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaybillRules {

    /**
     * Accepts 8 to 30 letters, digits or hyphens, such as 1234-ABCD; the anchors make the find
     * below act as a full match.
     */
    public static final Pattern WAYBILL_RULE_PATTERN = Pattern.compile("^[a-zA-Z0-9\\-]{8,30}$");
    /**
     * Matches one of the listed two-character prefixes followed by 8 or 9 digits, such as
     * T012345678, or DR followed by exactly 8 letters, digits or hyphens.
     */
    private static final Pattern BLACK_RULE_PATTERN = Pattern.compile("^(T0|B0|BC|W2|TS|FJ|GS|TT)[0-9]{8,9}$|^DR[A-Za-z0-9\\-]{8}$");

    public static boolean isWaybillNo(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo)) {
            return false;
        }

        String rule = OrangeConfig.getInstance().getConfig("common", "wayBill_rule", "");
        if (TextUtils.isEmpty(rule)) {
            return matchesPattern(WAYBILL_RULE_PATTERN, waybillNo);
        }

        return matchesRule(waybillNo, rule);
    }

    public static boolean matchesRule(String value, String rule) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // The configured rule must match the whole value, and an invalid regex makes this call
        // throw PatternSyntaxException.
        return Pattern.matches(rule, value);
    }

    public static boolean isBlacklistedWaybill(String value) {
        String rule = OrangeConfig.getInstance().getConfig("common", "waybill_black_rule", "");
        if (TextUtils.isEmpty(rule)) {
            return matchesPattern(BLACK_RULE_PATTERN, value);
        }

        return matchesRule(value, rule);
    }

    /**
     * check is light bar or shelf
     */
    public static boolean isLightBarOrShelf(String code) {
        LightBarCheckinUtils.BarcodeType barcodeType = LightBarCheckinUtils.getBarcodeType(code, true);
        return barcodeType == LightBarCheckinUtils.BarcodeType.LIGHT_BAR || barcodeType == LightBarCheckinUtils.BarcodeType.SHELF_NO;
    }

    private static boolean matchesPattern(Pattern pattern, String value) {
        if (TextUtils.isEmpty(value) || pattern == null) {
            return false;
        }

        Matcher matcher = pattern.matcher(value);
        return matcher.find();
    }
}
