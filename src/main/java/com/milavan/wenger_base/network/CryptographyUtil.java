package com.milavan.wenger_base.network;

/**
 * The wenger modules' name for the IoT runtime's
 * {@link com.milavan.cabinet.iot.common.utils.CryptographyUtil}.
 */
public class CryptographyUtil extends com.milavan.cabinet.iot.common.utils.CryptographyUtil {
}
