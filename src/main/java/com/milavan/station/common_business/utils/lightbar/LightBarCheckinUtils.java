/*
 * Classifies scanned barcode strings as light bar, shelf or mail numbers and checks whether a
 * station has the light bar feature. getBarcodeType first calls isLightBarCode, whose regex is
 * read from config with lightBarCodePattern passed as fallback, then the BuildFlags shelf checks,
 * then prefix and mail number checks. containsUrlOrBraces is a separate substring test.
 */
package com.milavan.station.common_business.utils.lightbar;

import android.text.TextUtils;

import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.regex.Pattern;

import app.util.BuildFlags;
import app.util.MailNoChecker;

public class LightBarCheckinUtils {
    /**
     * Pattern.matches needs the whole input to match, so either a four-character prefix plus 8
     * alphanumerics or B89165 plus 6, 12 characters each; FCBC1234ABCD matches, FCBC123 does not.
     */
    public static String lightBarCodePattern = "^((FCBC|241E|FCAC)[a-zA-Z0-9]{8})|((B89165)[a-zA-Z0-9]{6})$";

    public static boolean isLightBarCode(String barcode, boolean shouldlog) {
        String pattern = null;

        // shouldlog only gates the log for non-empty input; a null or empty barcode is always
        // logged and returns false.
        if(!TextUtils.isEmpty(barcode)){
            pattern = OrangeConfigUtil.getConfig("common", "light_bar_code_rule", lightBarCodePattern);
            if(shouldlog){
                TLogWrapper.loge("LightBarCheckIn", "-isLightBarCode-", "pattern = "+pattern+ "barcode = "+barcode);
            }

            return Pattern.matches(pattern, barcode);
        }

        TLogWrapper.loge("LightBarCheckIn", "-isLightBarCode-", "barcode = "+barcode);

        return false;
    }

    public static boolean hasLightBarFeature(StationInfoData stationData) {
        boolean hasLightBarFeature = false;
        if (stationData != null) {
            String lightBarFeatureStationType = stationData.getFeature("light_bar");

            // Only a feature value of exactly 2 enables the feature; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if(!lightBarFeatureStationType.isEmpty() && (Integer.parseInt(lightBarFeatureStationType) == 2)) {
                hasLightBarFeature = true;
            }
        }

        return hasLightBarFeature;
    }

    /**
     * 是否包含http、花括号或双引号
     */
    public static boolean containsUrlOrBraces(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Matching is case-sensitive, so HTTP in capitals is not detected.
        if (str.contains("http") || str.contains("{") || str.contains("}") || str.contains("\"")) {
            return true;
        } else {
            return false;
        }
    }

    public enum BarcodeType {
        LIGHT_BAR(0, "light_bar"),
        MAIL_NO(1, "mail_no"),
        SHELF_NO(3, "shelf_no"),
        UNKNOW_NO(4, "unknow_no");

        private final int code;
        private final String name;

        BarcodeType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return this.code;
        }

        public String getName() {
            return this.name;
        }
    }

    public static BarcodeType getBarcodeType(String input, boolean shouldlog) {
        // Null or empty input is classified as MAIL_NO.
        if(TextUtils.isEmpty(input)){
            return BarcodeType.MAIL_NO;
        }

        // Light bar is tested before the FCBC prefix, so FCBC1234ABCD becomes LIGHT_BAR and only
        // FCBC strings that fail the pattern reach that branch.
        if(LightBarCheckinUtils.isLightBarCode(input, shouldlog)) {
            return BarcodeType.LIGHT_BAR;
        } else if(StringUtil.isNotBlank(BuildFlags.parseShelfCode(input)) || BuildFlags.getInstance().matchesShelfRule(input)|| BuildFlags.isShelfCode(input)) {
            StringUtil.isNotBlank(BuildFlags.parseShelfCode(input));
            return BarcodeType.SHELF_NO;
        } else if(input.startsWith("FCBC")) {
            return BarcodeType.MAIL_NO;
        } else {
            if (MailNoChecker.isMailNo(input)) {
                return BarcodeType.MAIL_NO;
            }

            return BarcodeType.MAIL_NO;
        }
    }
}
