package com.milavan.station.permission;

import java.io.Serializable;

/**
 * Serializable so an array of these can be carried in a Bundle extra to PermissionActivity.
 */
public class BeanPermission implements Serializable {
    public String permission;
    public String permissionExplain;
    public boolean isFatal;
    /**
     * Shown when this fatal permission is refused, in place of the general message.
     */
    public String fatalDesc;

    /**
     * Filled from checkSelfPermission or the request result: 0 granted, -1 denied, -2 denied by
     * app-op.
     */
    public int grantResult;
}
