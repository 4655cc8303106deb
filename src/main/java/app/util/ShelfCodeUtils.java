package app.util;

import android.text.TextUtils;

import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;

import java.util.regex.Pattern;

/**
 * Static state shared by every caller in the process; setStationCode and setMaxCabinetNo overwrite
 * it for all users.
 */
public class ShelfCodeUtils {
    private static String stationCode;
    /**
     * Zero or negative means unset, and the callers then fall back to
     * DateFormatUtil.getDefaultMaxCabinetNo().
     */
    private static int maxCabinetNo;

    /**
     * Checks if the shelfName is missing based on the given mode and shelfName.
     */
    public static boolean isMissingShelfName(Integer mode, String shelfName) {
        // A null mode never counts as missing, whatever the shelf name.
        if (mode == null) {
            return false;
        }
        boolean shelfMode = mode.equals(StationShelfModeConstants.SHELF_MODE.getValue()) ||
                mode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue()) ||
                mode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue()) ||
                mode.equals(StationShelfModeConstants.SHELF_DIGIT_4_MODE.getValue()) ||
                mode.equals(StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue());
        // Modes outside this list never report a missing name, even when the name is empty.
        return shelfMode && TextUtils.isEmpty(shelfName);
    }

    /**
     * Returns the shelf code if it has at least two dash-separated parts, or null otherwise.
     * The shelf mode argument is not used.
     */
    public static String normalizeShelfCode(String shelfCode, int shelfMode) {
        // split drops trailing empty strings, so "A-" yields one part and returns null, while "-A"
        // yields two and is returned.
        try {
            if (TextUtils.isEmpty(shelfCode)) {
                return null;
            } else if (shelfCode.split("-").length >= 2) {
                return shelfCode;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Validates if the shelf code matches the required date format.
     * Returns true if the code matches the format, false otherwise.
     */
    public static boolean isDateShelfCode(String shelfCode) {
        try {
            // The length cap applies before the pattern: "123-456-0304" (12 chars) can pass, but
            // "1234-567-0304" (13) is rejected.
            if (!TextUtils.isEmpty(shelfCode) && shelfCode.length() <= 12) {
                return shelfCode.matches("([0-9]+-[0-9]+-[0-9]{4})");
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Increments the given shelf code and returns the next shelf code.
     * Handles different shelf modes and ensures the number does not exceed the limit.
     */
    public static String nextShelfCode(String shelfCode, int shelfMode) {
        String nextShelfCode;
        try {
            if (TextUtils.isEmpty(shelfCode)) {
                return null;
            }

            // Exactly three parts are required. "A-1-" splits to two parts and returns null, and a
            // non-numeric third part throws in parseInt and also returns null.
            String[] split = shelfCode.split("-");
            if (split.length != 3) {
                return null;
            } else {
                String oneShelfCode = split[2];
                int num = Integer.parseInt(oneShelfCode);
                int max = maxCabinetNo <= 0 ? DateFormatUtil.getDefaultMaxCabinetNo() : maxCabinetNo;
                // The upper bound is the cabinet count times 1000 plus 999; with max 9 the ceiling
                // is 9999.
                int maxNum = max * 1000 + 999;
                int nextNum = num;

                // Handle different shelf modes.
                if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue()) {
                    String numStr = String.valueOf(num);
                    // In this mode, numbers of four or more digits stop at a last pair of 99: 1234
                    // becomes 1235, 1299 stays 1299. Shorter numbers such as 123 are left
                    // unchanged.
                    if (numStr.length() >= 4) {
                        String substring = numStr.substring(numStr.length() - 2);
                        int substringNum = Integer.parseInt(substring);
                        nextNum = substringNum < 99 ? num + 1 : num;
                    }
                } else {
                    nextNum = num + 1;
                }

                nextNum = nextNum > maxNum ? maxNum : nextNum;
                // The third part is rebuilt from the int, so leading zeros are dropped: "A-1-0012"
                // becomes "A-1-13".
                nextShelfCode = split[0] + "-" + split[1] + "-" + nextNum;
                return nextShelfCode;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the station code (stationCode).
     */
    public static String getStationCode() {
        return stationCode;
    }

    /**
     * Truncates a shelf code to a maximum length of 9 characters.
     * If the input is null or empty, an empty string is returned.
     */
    public static String truncateCode(String shelfCode) {
        if (!TextUtils.isEmpty(shelfCode)) {
            return shelfCode.length() > 9 ? shelfCode.substring(0, 9) : shelfCode;
        }
        return "";
    }

    /**
     * Extracts the substring from the last "-" to the end of the given string.
     * If an exception occurs, it returns an empty string and prints the stack trace.
     */
    public static String getTrailingSegment(String shelfCode) {
        try {
            // With no dash, lastIndexOf is -1 and the whole string comes back. A null input throws
            // and yields "".
            return shelfCode.substring(shelfCode.lastIndexOf("-") + 1, shelfCode.length());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Extracts the portion of the input string from the start up to the last occurrence of "-", inclusive of the "-".
     * If an exception occurs, it returns an empty string and prints the stack trace.
     */
    public static String getPrefixBeforeLastDash(String shelfCode) {
        try {
            // "A-B-C" yields "A-B-", and a code with no dash yields "".
            if (!TextUtils.isEmpty(shelfCode)) {
                // Retrieve the content between the last "-" (exclusive) and the end of the string.
                String lastSegment = shelfCode.substring(shelfCode.lastIndexOf("-") + 1);
                // Retrieve the content from the start of the string to the last "-" (inclusive).
                return shelfCode.substring(0, shelfCode.length() - lastSegment.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Formats a shelf code based on the provided shelf mode.
     * Acts as a wrapper to call the appropriate processing method for each shelf mode.
     */
    public static String formatShelfCode(String shelfCode, String phone, Integer shelfMode) {
        // For SHELF_MODE the phone is passed as the visual name, so the suffix comes from its last
        // four characters. Modes not listed return the code unchanged.
        if (shelfMode == null) {
            return shelfCode;
        } else if (shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
            return truncateCode(shelfCode);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
            return appendShelfSuffix(shelfCode, phone);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())) {
            return identityCode(shelfCode);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue())) {
            return identityCode(shelfCode);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_4_MODE.getValue())) {
            return identityCode(shelfCode);
        } else {
            return shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue()) ? identityCode(shelfCode) : shelfCode;
        }
    }

    /**
     * Returns the trailing element from a shelf code.
     */
    public static String getLastPart(String shelfCode) {
        // Unlike getTrailingSegment, this needs at least two parts and ignores a trailing dash:
        // "A-B-" gives "B", while getTrailingSegment gives "".
        try {
            if (!TextUtils.isEmpty(shelfCode)) {
                String[] codeParts = shelfCode.split("-");
                if (codeParts.length >= 2) {
                    return codeParts[codeParts.length - 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Only codes of exactly three parts are cut: "A-B-C" becomes "A-B", but "A-B-C-D" is returned
     * as is.
     */
    public static String trimToTwoParts(String shelfCode) {
        if (TextUtils.isEmpty(shelfCode)) {
            return "";
        } else {
            try {
                String[] shelfCodeParts = shelfCode.split("-");
                if (shelfCodeParts.length == 3) {
                    shelfCode = shelfCodeParts[0] + "-" + shelfCodeParts[1];
                }
            } catch (Exception e) {
            }

            return shelfCode;
        }
    }

    /**
     * Returns the input shelf code as is.
     */
    public static String identityCode(String shelfCode) {
        return shelfCode;
    }

    /**
     * In no-shelf mode everything before the last dash is kept ("A-B-C-D" gives "A-B-C").
     * Otherwise only the first two parts are kept ("A-B").
     */
    public static String getShelfGroupPrefix(String shelfCode) {
        try {
            if (!TextUtils.isEmpty(shelfCode)) {
                String[] shelfCodeParts = shelfCode.split("-");
                if (shelfCodeParts.length >= 2) {
                    if (BuildFlags.isNoShelfMode()) {
                        return shelfCode.substring(0, shelfCode.lastIndexOf("-"));
                    }
                    return shelfCodeParts[0] + "-" + shelfCodeParts[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Extracts and returns the portion of the input string from the beginning up to and including the last occurrence of the "-" character.
     */
    public static String getPrefixWithDash(String shelfCode) {
        try {
            // With no dash, lastIndexOf + 1 is 0 and the result is "". A null input also gives "".
            return shelfCode.substring(0, shelfCode.lastIndexOf("-") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Validates the format of the shelf code and returns a new shelf code with the suffix appended.
     * The suffix is the last 4 characters of the visual name.
     */
    public static String appendShelfSuffix(String shelfCode, String visualName) {
        // A non-empty code that is not digits-dash-digits is returned unchanged. A missing code or
        // name gives "".
        if (!TextUtils.isEmpty(shelfCode) && !shelfCode.matches("([0-9]+-[0-9]+)")) {
            return shelfCode;
        } else if (!TextUtils.isEmpty(shelfCode) && !TextUtils.isEmpty(visualName)) {
            String trim = visualName.trim();
            if (RuntimeGlobals.isShelfCodeReplace && trim.contains("-")) {
                // Dashes are stripped before the last four characters are taken, so "ab-cdef"
                // gives "cdef" and "3-12" becomes "3-12-cdef".
                trim = trim.replace("-", "");
            }

            int length = trim.length();
            // Names of four characters or fewer are appended whole.
            String newSuffix = trim.substring(length <= 4 ? 0 : length - 4, length);
            return shelfCode + "-" + newSuffix;
        } else {
            return "";
        }
    }

    /**
     * Returns the leading element from a shelf code.
     */
    public static String getFirstPart(String shelfCode) {
        if (TextUtils.isEmpty(shelfCode)) {
            return "";
        } else {
            try {
                String[] shelfCodeParts = shelfCode.split("-");
                // A code made only of dashes, such as "---", splits to an empty array, so the code
                // itself is returned.
                if (shelfCodeParts.length >= 1) {
                    return shelfCodeParts[0];
                }
            } catch (Exception e) {
            }

            return shelfCode;
        }
    }

    /**
     * The result is the input plus one, clamped to cabinet max * 1000 + 999 and zero-padded to
     * four digits: "0012" gives "0013". It grows past four digits once the max reaches 10, and
     * null or non-numeric input gives "".
     */
    public static String incrementSequence(String sequenceStr) {
        String result;
        try {
            int maxCabinetNo = ShelfCodeUtils.maxCabinetNo <= 0 ? DateFormatUtil.getDefaultMaxCabinetNo() : ShelfCodeUtils.maxCabinetNo;
            int intValue = 1000 * maxCabinetNo + 999;
            int num = Integer.parseInt(sequenceStr) + 1;
            int newNum = num > intValue ? intValue : num;
            result = String.format("%04d", newNum);
        } catch (Exception e) {
            return "";
        }

        return result;
    }

    /**
     * Validates if the input string matches the defined format criteria.
     * The validation rules change based on the current shelf mode and client version.
     */
    public static boolean isValidShelfCode(CharSequence inputStr) {
        // Branch order matters because the first mode that matches decides the result. Only the
        // base-client, partition and special-code branches tolerate a null input; the others call
        // toString on it.
        if (StationAndDeviceInfoUtils.getInstance().isBaseClientVersion()) {
            return true;
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MODE.getValue()) {
            return inputStr.toString().matches("([A-Z0-9]+-[A-Z0-9]+)");
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue()) {
            return inputStr.toString().matches("([A-Z0-9]+-[A-Z0-9]+-[0-9]{4})");
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_4_MODE.getValue()) {
            return inputStr.toString().matches("([A-Z0-9]+-[A-Z0-9]+-[0-9]{4})");
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue()) {
            return inputStr.toString().matches("([A-Z0-9]+-[A-Z0-9]+-[0-9]{4})");
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue()) {
            return inputStr.toString().matches("([A-Z0-9]+-[A-Z0-9]+-[0-9]{4})");
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.PARTITION_MODE.getValue()) {
            return false;
        } else if (StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
            return inputStr != null && inputStr.length() > 0;
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()) {
            // Digits, one dash, then exactly five digits, e.g. "12-34567".
            return inputStr.toString().matches("\\d+-\\d{5}");
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue()) {
            return inputStr.toString().matches("([A-Z0-9]+-[A-Z0-9]+-[0-9]{4})");
        } else if (BuildFlags.isNoShelfMode()) {
            String formatCNCode = getPrefixBeforeLastDash(inputStr.toString());
            String num = getLastPart(inputStr.toString());
            // The last segment must be exactly four digits before the prefix is checked against
            // the no-shelf sub-mode.
            if (num.length() == 4 && num.matches("[0-9]+")) {
                int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
                if (shelfMode == StationShelfModeConstants.NO_SHELF_4_MODE.getValue()) {
                    return isValidShortCode(formatCNCode);
                } else {
                    return shelfMode == StationShelfModeConstants.NO_SHELF_DATE_MODE.getValue() ?
                            isValidDayOfMonth(formatCNCode) : isValidMonthDay(formatCNCode);
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Validates input against specific patterns based on the shelf mode.
     * Checks for matching patterns linked to the current shelf mode.
     */
    public static boolean isValidShelfInput(String input, boolean isMultipleInput) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()) {
            if (isMultipleInput) {
                // Multiple input also accepts digits followed by dashes, e.g. "12-" or "12--".
                // Single input accepts only 0 to 999 without leading zeros.
                return input.matches("([0-9]+-+)") || input.matches("^([1-9][0-9]{0,2}|0)$");
            }
            return input.matches("^([1-9][0-9]{0,2}|0)$");
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.NO_SHELF_4_MODE.getValue()) {
            return isValidShortCode(input);
        } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.NO_SHELF_DATE_MODE.getValue()) {
            return isValidDayOfMonth(input);
        } else {
            return StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.NO_SHELF_MONTH_DATE_MODE.getValue() ? isValidMonthDay(input) : Pattern.compile("^[A-Z0-9]+-[A-Z0-9]+$").matcher(input).matches();
        }
    }

    /**
     * Checks if the given mail shelf number starts with a letter.
     * Returns true if the station's current shelf mode is SHELF_MAIL_NO_LAST_5 and the shelf number starts with a letter. Otherwise, returns false.
     */
    public static boolean isMailShelfStartingWithLetter(String shelfNum) {
        return StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue() && startsWithLetter(shelfNum);
    }

    /**
     * Accepts at most five characters: uppercase letters or digits in groups joined by single
     * dashes. "A1-B2" passes, while "A--B" and "-A1" fail.
     */
    private static boolean isValidShortCode(String str) {
        if (str.length() > 5) {
            return false;
        } else if (!str.matches("^[A-Z0-9-]+$")) {
            return false;
        } else if (str.startsWith("-") || str.endsWith("-")) {
            return false;
        } else if (str.contains("--")) {
            return false;
        } else {
            String[] parts = str.split("-");

            for (String part : parts) {
                if (!part.matches("[A-Z0-9]+")) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Accepts "5" or "05" up to 31 with no month context, so "31" passes for every month.
     */
    private static boolean isValidDayOfMonth(String str) {
        if (!str.matches("^(0?[1-9]|[12][0-9]|3[01])$")) {
            return false;
        } else {
            int day = Integer.parseInt(str);
            return day >= 1 && day <= 31;
        }
    }

    private static boolean isValidMonthDay(String str) {
        if (!str.matches("^\\d{4}$")) {
            return false;
        } else {
            int month = Integer.parseInt(str.substring(0, 2));
            int day = Integer.parseInt(str.substring(2, 4));
            if (month >= 1 && month <= 12) {
                // February allows 29 in every year, so "0229" passes while "0431" and "1300" fail.
                int[] daysInMonth = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                int maxDay = daysInMonth[month - 1];
                return day >= 1 && day <= maxDay;
            } else {
                return false;
            }
        }
    }

    /**
     * Set the `stationCode` value, which represents the station's code.
     */
    public static void setStationCode(String stationCode) {
        ShelfCodeUtils.stationCode = stationCode;
    }

    /**
     * Set the current cabinet number. It is used to change the max allowed value for cabinet
     */
    public static void setMaxCabinetNo(int cabinetNo) {
        maxCabinetNo = cabinetNo;
    }

    /**
     * Checks if the given string starts with a letter.
     */
    public static boolean startsWithLetter(String input) {
        // Only ASCII letters count, and null is false.
        return input != null && input.matches("^[A-Za-z].*");
    }

    /**
     * The pickup-code start a scanned shelf label gives in SHELF_MAIL_NO_LAST_5 mode: the shelf
     * number and a dash ("12-"); the last five digits of the mail number follow. "" when the text
     * holds no shelf code.
     */
    public static String getShelfCodeOfLast5(String scanned) {
        String shelfCode = BuildFlags.parseShelfCode(scanned);
        return TextUtils.isEmpty(shelfCode) ? "" : getFirstPart(shelfCode) + "-";
    }

    /** No-shelf modes: the pickup code is a prefix, a dash and a four-digit sequence. */
    public static boolean isDashCodeMode() {
        return BuildFlags.isNoShelfMode();
    }

    /** Only the custom-prefix mode takes its prefix from a scanned shelf code. */
    public static boolean isDashCodeEnabled() {
        return BuildFlags.isBuildingNumberMode();
    }

    /** The sequence as it is kept for the next one: the number after the prefix ("18-0001" gives "0001"). */
    public static String normalizeSequence(String sequence) {
        return getLastPart(sequence);
    }

    /** A sequence given from outside that does not follow the station's shelf-code rule. */
    public static boolean isSpecialSequence(String sequence) {
        return !TextUtils.isEmpty(sequence) && !isValidShelfCode(sequence);
    }
}
