package com.milavan.wireless.locus.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;

/**
 * Decides when a pending one-shot location request is answered: by a valid fix, or once it has
 * waited too long since requestTime (ms).
 */
public interface LocationVerifyListener {
    boolean isValidLocation(Context context, AMapLocation location);

    boolean isLocationOvertime(Context context, long requestTime);
}
