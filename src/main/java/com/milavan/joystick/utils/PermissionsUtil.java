package com.milavan.joystick.utils;

/**
 * The remote control's name for the station's runtime-permission helper
 * ({@link com.milavan.station.foundation.toolkit.permission.PermissionsUtil}).
 */
public class PermissionsUtil extends com.milavan.station.foundation.toolkit.permission.PermissionsUtil {
}
