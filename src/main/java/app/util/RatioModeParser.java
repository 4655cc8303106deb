package app.util;

import com.milavan.print.core.template.base.enums.RatioMode;

/**
 * Reads a ratio mode by constant name (keepRatio, ignoreRatio).
 */
public final class RatioModeParser implements Function2<String, RatioMode> {

    @Override
    public RatioMode apply(String value) {
        return RatioMode.valueOf(value.trim());
    }
}
