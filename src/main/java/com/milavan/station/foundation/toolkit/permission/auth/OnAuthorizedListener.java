package com.milavan.station.foundation.toolkit.permission.auth;

/**
 * Told when the user agrees in the consent dialog.
 */
public interface OnAuthorizedListener {
    void onGranted();
}
