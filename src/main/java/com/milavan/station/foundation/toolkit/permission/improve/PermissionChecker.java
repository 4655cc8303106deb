package com.milavan.station.foundation.toolkit.permission.improve;

/**
 * The foundation name of the permission checker; see {@link com.milavan.station.permission.PermissionChecker}.
 */
public class PermissionChecker extends com.milavan.station.permission.PermissionChecker {
}
