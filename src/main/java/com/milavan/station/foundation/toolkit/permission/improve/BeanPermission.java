package com.milavan.station.foundation.toolkit.permission.improve;

/**
 * The foundation name of a requested permission; see {@link com.milavan.station.permission.BeanPermission}.
 */
public class BeanPermission extends com.milavan.station.permission.BeanPermission {
}
