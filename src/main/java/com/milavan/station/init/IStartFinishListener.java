/*
 * Single-method listener called when the permission check has passed.
 */
package com.milavan.station.init;

public interface IStartFinishListener {
    void onPermissionPassed();
}
