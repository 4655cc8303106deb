package com.milavan.wenger_base.utils;

/**
 * The wenger modules' name for the IoT runtime's
 * {@link com.milavan.cabinet.iot.helper.LifeCircleHelper}.
 */
public class LifeCricleHelper extends com.milavan.cabinet.iot.helper.LifeCircleHelper {
}
