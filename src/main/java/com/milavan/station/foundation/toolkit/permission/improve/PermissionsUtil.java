package com.milavan.station.foundation.toolkit.permission.improve;

/**
 * The foundation name of the permission helpers; see {@link com.milavan.station.permission.PermissionsUtil}.
 */
public class PermissionsUtil extends com.milavan.station.permission.PermissionsUtil {
}
