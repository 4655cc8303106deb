/*
 * Callback pair for a permission request. Each method receives the permissions concerned as a
 * non-null array.
 */
package com.milavan.station.foundation.toolkit.permission;

import android.support.annotation.NonNull;

public interface PermissionListener {

    void permissionGranted(@NonNull String[] permission);

    void permissionDenied(@NonNull String[] permission);
}
