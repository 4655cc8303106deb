package com.milavan.wireless.uikit.utils;

/**
 * StringUtil2's checks plus isValidSequence, for pickup sequence numbers.
 */
public class StringUtils2 extends StringUtil2 {

    /** A plain pickup sequence: digits only, so a shelf suffix can be added to it. */
    public static boolean isValidSequence(String sequence) {
        return isNotBlank(sequence) && sequence.trim().matches("\\d+");
    }
}
