package com.milavan.station.foundation.toolkit.permission.improve;

/**
 * The foundation name of the grant/deny listener; see {@link com.milavan.station.permission.PermissionListener}.
 */
public interface PermissionListener extends com.milavan.station.permission.PermissionListener {
}
