package app.util;

import com.milavan.station.utils.StringUtils;

/**
 * Checks on typed or scanned numbers (StringUtils' rules under the names these callers use).
 */
public class MailNoChecker extends StringUtils {

    /** Text that may go into the mail number field. */
    public static boolean isMailNo(String text) {
        return canFillInMailNOInput(text);
    }

    public static boolean isNumber(String text) {
        return text != null && isNumeric(text);
    }

    /** A mobile phone number. */
    public static boolean isValid(String text) {
        return text != null && isMobileRegEx(text);
    }

    /** The mail number without blanks. */
    public static String normalize(String mailNo) {
        return replaceBlank(mailNo);
    }
}
