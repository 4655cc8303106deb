package app.util;

import com.milavan.station.foundation.utils.DoubleCLickUtils;

/**
 * Repeated-tap check (DoubleCLickUtils) under the name the package screens use.
 */
public class ClickGuard extends DoubleCLickUtils {
}
