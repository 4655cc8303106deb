package com.milavan.wireless.uikit.util;

/**
 * The string checks of {@link com.milavan.wireless.uikit.utils.StringUtils2} under the package
 * name some callers import.
 */
public class StringUtils2 extends com.milavan.wireless.uikit.utils.StringUtils2 {
}
