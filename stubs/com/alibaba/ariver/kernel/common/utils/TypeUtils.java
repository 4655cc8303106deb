// Stand-in for the Ariver kernel's type helpers (not served by any registry): number parsing that
// gives 0 for empty or malformed text.
package com.alibaba.ariver.kernel.common.utils;

public class TypeUtils {

    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
