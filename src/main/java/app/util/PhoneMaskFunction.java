package app.util;

import com.milavan.print.core.helper.DesensitizationHelper;

/**
 * Masks the middle of a phone number.
 */
public final class PhoneMaskFunction implements Function2<String, String> {

    @Override
    public String apply(String value) {
        return DesensitizationHelper.maskMiddle(value);
    }
}
