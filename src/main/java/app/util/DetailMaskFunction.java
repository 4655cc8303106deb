package app.util;

import com.milavan.print.core.helper.DesensitizationHelper;

/**
 * Masks an address detail, keeping only its first character.
 */
public final class DetailMaskFunction implements Function2<String, String> {

    @Override
    public String apply(String value) {
        return DesensitizationHelper.maskAllButFirst(value);
    }
}
