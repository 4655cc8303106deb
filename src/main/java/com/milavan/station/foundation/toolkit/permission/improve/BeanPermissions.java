/*
 * Serializable holder whose one public field is an array of BeanPermission entries.
 */
package com.milavan.station.foundation.toolkit.permission.improve;

import java.io.Serializable;

public class BeanPermissions implements Serializable {
    public BeanPermission[] permissions;
}
