package com.milavan.wenger_base.utils;

/**
 * The wenger modules' name for the IoT runtime's
 * {@link com.milavan.cabinet.iot.common.utils.DateTimeUtils}.
 */
public class DateTimeUtils extends com.milavan.cabinet.iot.common.utils.DateTimeUtils {
}
