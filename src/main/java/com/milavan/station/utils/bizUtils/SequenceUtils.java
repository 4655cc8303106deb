/*
 * Validates and builds pickup codes for the station's shelf modes: plain digit codes, shelf codes
 * of two dash-separated numbers, and shelf-digit codes of three parts ending in four digits. Most
 * methods take the mode as an argument and dispatch on it, while checkShelfDigitSequenceValid and
 * isPickupCodeCompleted read the current mode from MilavanRuntime instead. The server weekday set
 * through setWeekDayServer caps the next code that checkShelfDigitSequenceValid proposes. The
 * business date is only stored and returned.
 */
package com.milavan.station.utils.bizUtils;

import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.config.BarcodeConfig;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.StationUtils;

import java.util.regex.Pattern;

/**
 * 关于取件码，这部分有很多种模式
 */
public class SequenceUtils {

    private static Integer shelfMode = StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();
    private static String mBizDate;
    /**
     * Zero until setWeekDayServer is called; any value of zero or below makes the next-code
     * calculation fall back to DateUtils.getDay().
     */
    private static int mWeekDayServer;

    /**
     * 货架模式下是否未设置货架码
     */
    public static boolean checkIfNotSetShelfSet(Integer shelfMode, String shelfCode) {
        // Only the three shelf-based modes need a shelf code; null, digit, partition and any other
        // mode report false even when shelfCode is empty.
        if (shelfMode == null) {
            return false;
        }
        if ((shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue()) || shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())
                ||shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue()))
                && TextUtils.isEmpty(shelfCode)) {
            return true;
        }
        return false;
    }

    /**
     * 校验入出库扫码是否有效
     */
    public static boolean checkSequenceValid(String sequence, String shelfCode, Integer shelfMode) {
        if (shelfMode == null) {
            return false;
        }
        if (shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
            //校验数字码
            if (!checkDigitModeSequenceValid(sequence)) {
                return false;
            }

        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
            //校验货架码
            if (!checkShelfModeSequenceValid(sequence, shelfCode)) {
                return false;
            }

        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())
                || shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue())) {
            //校验货架数字码
            if (!checkShelfDigitModeSequenceValid(sequence)) {
                return false;
            }

        }else if (shelfMode.equals(StationShelfModeConstants.PARTITION_MODE.getValue())) {
            //校验仓库+货架码
            if (!checkShelfDigitModeSequenceValid(sequence)) {
                return false;
            }
        }

        // Reached for every mode no branch rejects, including unrecognised ones, so those count as
        // valid.
        return true;
    }

    /**
     * 数字码，非空且不超过9位即可
     */
    public static boolean checkDigitModeSequenceValid(String sequence) {
        // Only length is checked, not that the characters are digits: one to nine characters pass,
        // so "12345678A" is valid and "1234567890" is not.
        boolean result = false;
        try {
            if (TextUtils.isEmpty(sequence)) {
                return result;
            }
            int length = sequence.length();
            if (length > 9) {
                return result;
            }
            result = true;
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * 货架码，只要是货架码就可以了
     */
    public static boolean checkShelfModeSequenceValid(String sequence, String shelfCode) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(sequence)) {
                return result;
            }
            int length = sequence.length();
            // The 12-character cap applies before the pattern, so "12-3-0456" (9 characters)
            // passes while "1234567-89-0001" (15) fails even though it fits the pattern.
            if (length > 12) {
                return result;
            }

            // Accepts either a bare shelf code such as "12-3" or one already extended with a
            // four-digit suffix such as "12-3-0456".
            if (sequence.matches("([0-9]+-[0-9]+-[0-9]{4})") || sequence.matches("([0-9]+-[0-9]+)")) {
                result = true;
            } else {
                result = false;
            }
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * 货架数字码
     */
    public static boolean checkShelfDigitModeSequenceValid(String sequence) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(sequence)) {
                return result;
            }
            int length = sequence.length();
            if (length > 12) {
                return result;
            }

            // Only the three-part form passes: "1-2-1001" is valid, while "1-2" and "1-2-101" are
            // not.
            if (sequence.matches("([0-9]+-[0-9]+-[0-9]{4})")) {
                result = true;
            } else {
                result = false;
            }
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Proposes the code that follows nextSequence in shelf-digit modes by incrementing its third
     * part, capped at today's highest code; returns null for empty input, for anything split by
     * "-" into other than three parts, or for a non-numeric third part.
     */
    public static String checkShelfDigitSequenceValid(String nextSequence) {
        try {
            if (TextUtils.isEmpty(nextSequence)) {
                return null;
            }
            String[] strings = nextSequence.split("-");
            if (strings.length != 3) {
                return null;
            }
            // Parsing drops leading zeros, so "1-2-0045" yields 46 and the result becomes
            // "1-2-46".
            int num = Integer.parseInt(strings[2]);
            int newnum = num;

            int today = mWeekDayServer > 0 ? mWeekDayServer : DateUtils.getDay();
            int maxNum = today * 1000 + 999;       //该模式下，最大的取件码是0999，1999。。。3999，4999

            //普通的数字码模式加1，二级数字码模式下后两位已到99时不再加1
            if(MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue().intValue()){
                String str = String.valueOf(newnum);
                if(str.length() < 4){
                    newnum = newnum + 1;
                }else {
                    String strSuffix = str.substring(str.length()-2);
                    int suffix = Integer.parseInt(strSuffix);
                    if(suffix < 99){
                        newnum = newnum + 1;
                    }
                }
            }else{
                newnum = newnum + 1;
            }

            // Example with weekday 3: maxNum is 3999, so "1-2-3005" becomes "1-2-3006", and
            // "1-2-3999" would go to 4000 and is clamped back to "1-2-3999".
            if (newnum <= maxNum) {
                return strings[0] + "-" + strings[1] + "-" + newnum;
            } else {
                return strings[0] + "-" + strings[1] + "-" + maxNum;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据取件码模式获取取件码
     */
    public static String getSequence(String sequence, String shelfCode, Integer shelfMode) {
        // Without a mode the scanned value is returned untouched, as it is for partition and any
        // unknown mode.
        if (shelfMode == null) {
            return sequence;
        }
        if (shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
            //数字码
            return getDigitModeSequence(sequence);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
            //货架码
            return getShelfModeSequence(sequence, shelfCode);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())) {
            //货架数字码
            return getShelfDigitModeSequence(sequence);
        }else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue())) {
            //货架数字码
            return getShelfDigitModeSequence(sequence);
        } else {
            return sequence;
        }
    }

    /**
     * 获取数字码取件码
     */
    public static String getDigitModeSequence(String sequence) {
        if (TextUtils.isEmpty(sequence)) {
            return "";
        }
        // Values longer than nine characters keep their first nine, so "1234567890" becomes
        // "123456789".
        if (sequence.length() > 9) {
            //不处理太小的情况，因为已经在check中过滤掉
            sequence = sequence.substring(0, 9);
        }
        return sequence;
    }

    /**
     * 获取货架码的取件码
     */
    public static String getShelfModeSequence(String sequence, String shelfCode) {
        // Either part missing yields an empty code, not a partial one.
        if (TextUtils.isEmpty(sequence) || TextUtils.isEmpty(shelfCode)) {
            return "";
        }
        // Trimming happens before the length count, so surrounding spaces never end up in the
        // four-character tail.
        String code = shelfCode.trim();

        //去掉-后再取后4位
        if(BarcodeConfig.isShelfCodeReplace && code.contains("-"))
        {
            code = code.replace("-", "");
        }
        //取shelfcode的后四位
        int len = code.length();
        // Codes of four characters or fewer are used whole. Example: sequence "5-12" with
        // shelfCode "A-01-23": with replacement on, the dashes go to give "A0123", its tail is
        // "0123" and the result is "5-12-0123"; with it off the tail is "1-23", giving
        // "5-12-1-23".
        int start = len <= 4 ? 0 : len - 4;
        return sequence + "-" + code.substring(start, len);
    }

    /**
     * 获取货架数字码的取件码，原样返回
     */
    public static String getShelfDigitModeSequence(String sequence) {
        return sequence;
    }

    /**
     * 根据业务逻辑，自拟的解析规则
     */
    public static boolean checkShelfValid(String sequence) {
        boolean result = false;
        try {
            // The config value is either one station ID or a comma-separated list; an empty value
            // means no station is special-cased.
            String skipFlag = OrangeConfigUtil.getConfig("shelf_by_professional_station", "professional_station_id", "");
            // When the config is empty or the source is not "baqiang", only the plain two-part
            // check applies.
            if (TextUtils.isEmpty(skipFlag) || !MilavanRuntime.getInstance().getSourceFrom().equals("baqiang")) {
                return isShelfCodeValid(sequence);
            }  else {
                boolean needSkip = true;
                //当前网点不是专业站点,走正常逻辑
                if (skipFlag.indexOf(",") >= 0) {
                    String[] ss = skipFlag.split(",");
                    boolean skip = false;
                    // Example: config "100,200" and station "200": "1-2-3001" sets skip and the
                    // method returns false, while "1-2" leaves skip false and goes to
                    // isShelfCodeValid, which returns true.
                    for (String s : ss) {
                        if (StationUtils.getStationId().equals(s) && sequence.indexOf("-") >= 0) {
                            String[] strings = sequence.split("-");
                            if (strings.length == 3) {
                                skip = true;
                            }
                        }
                    }
                    if (!skip) {
                        needSkip = false;
                    }
                } else {
                    if (!StationUtils.getStationId().equals(skipFlag) || sequence.indexOf("-") < 0) {
                        //网点id不相等或者没有-，那么走正常货架码逻辑
                        needSkip = false;
                    } else {
                        String[] strings = sequence.split("-");
                        if (strings.length != 3) {
                            //不是三位，则走普通货架码逻辑
                            needSkip = false;
                        }
                    }
                }
                if (!needSkip) {
                    //如果不需要跳过，走正常的逻辑
                    return isShelfCodeValid(sequence);
                }
                // Reached only when needSkip stayed true; result is still false at this point.
                return result;
            }
        } catch (Exception e) {
            // Any exception thrown while checking yields false.
            result = false;
        }
        return result;
    }

    /**
     * 简单校验text是否是货架码
     */
    public static boolean isShelfCodeValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Only two dash-separated digit runs pass: "12-3" is valid, "12-3-0001" and "A-3" are not.
        String regex1 = "^[0-9]+-[0-9]+$";
        return Pattern.compile(regex1).matcher(text).matches();
    }


    /**
    * 获取货架码中的仓库码
    * */
    public static String getShelfFromShelfCode(String shelfCode){
        try {
            // Keeps everything up to and including the last dash: "A-01-23" gives "A-01-"; with no
            // dash lastIndexOf is -1, so the result is empty; a null input ends in the catch and
            // also gives an empty string.
            return shelfCode.substring(0,shelfCode.lastIndexOf("-")+1);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取货架码中的货架码
     * */
    public static String getMailFromShelfCode(String shelfCode){
        try {
            // Keeps what follows the last dash: "A-01-23" gives "23"; with no dash the whole
            // string is returned; null gives an empty string through the catch.
            return shelfCode.substring(shelfCode.lastIndexOf("-")+1,shelfCode.length());
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 从货架码的复杂取件码中获取货架码
     */
    public static String getShelfCodeBySequence(String sequence) {
        String result = sequence;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Only three-part values are shortened: "1-2-3001" gives "1-2", while "1-2" and
                // other shapes come back unchanged. split drops trailing empty parts, so "1-2-" is
                // also unchanged.
                String[] strings = result.split("-");
                if (strings.length == 3) {
                    result = strings[0] + "-" + strings[1];
                }
            } catch (Exception e) {
            }
        } else {
            // Null and empty input both become an empty string.
            result = "";
        }
        return result;
    }

    /**
     * 完整性取件码扫码
     */
    public static boolean isPickupCodeCompleted(CharSequence scanCode) {
        // When isBaseClientVersion reports true, every scan counts as complete whatever the mode.
        if (MilavanRuntime.getInstance().isBaseClientVersion()) {
            return true;
        }
        if (MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MODE.getValue().intValue()) {
            //货架码
            return scanCode.toString().matches("([0-9]+-[0-9]+)");
        } else if (MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue().intValue()) {
            //货架数字码
            String codes[] = scanCode.toString().split("-");
            // Complete means three parts ending in exactly four digits, e.g. "1-2-3001"; "1-2" is
            // still incomplete.
            if (codes.length < 3 || !scanCode.toString().matches("([0-9]+-[0-9]+-[0-9]{4})")) {
                return false;
            }
            return true;
        } else if (MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue().intValue()) {
            //货架二级数字码
            String codes[] = scanCode.toString().split("-");
            // A code that passes here falls through to the final return true, the same result as
            // the shelf-digit branch.
            if (codes.length < 3 || !scanCode.toString().matches("([0-9]+-[0-9]+-[0-9]{4})")) {
                return false;
            }
        }else if (MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.PARTITION_MODE.getValue().intValue()) {
            //仓库货架码
            return false;
        }
        // Digit mode and any mode not listed treat every scan as complete; partition mode never
        // does.
        return true;
    }

    /**
     * The business date is only held in a static field; no method in this class reads it.
     */
    public static String getBizDate() {
        return mBizDate;
    }

    public static void setBizDate(String bizDate) {
        mBizDate = bizDate;
    }

    /**
     * Feeds the maximum code in checkShelfDigitSequenceValid; a value above zero takes the place
     * of DateUtils.getDay().
     */
    public static void setWeekDayServer(int weekDayServer) {
        mWeekDayServer = weekDayServer;
    }
}
