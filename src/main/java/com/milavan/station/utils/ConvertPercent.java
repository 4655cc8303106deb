package com.milavan.station.utils;

/**
 * Makes text safe for URLDecoder: a "%" that does not start a two-digit hex escape is written as
 * "%25", so a literal percent sign decodes to itself instead of failing the decode.
 */
public class ConvertPercent {

    public static String convertPercent(String text) {
        if (text == null || text.indexOf('%') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && !(isHex(text, i + 1) && isHex(text, i + 2))) {
                out.append("%25");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int index) {
        return index < text.length() && Character.digit(text.charAt(index), 16) >= 0;
    }
}
