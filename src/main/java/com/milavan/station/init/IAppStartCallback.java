/*
 * Start-up callbacks for a permission-check step and for initialization finishing.
 */
package com.milavan.station.init;

public interface IAppStartCallback {
    void onCheckPermission();

    void onInitFinish();
}
