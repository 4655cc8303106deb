package com.milavan.wireless.locus;

import com.milavan.wireless.locus.model.SimpleLocation;

/**
 * Told of every location that was stored (Locus.addLocationListener).
 */
public interface SimpleLocationListener {
    void onLocationChanged(SimpleLocation location);
}
