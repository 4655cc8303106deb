package com.milavan.wireless.locus;

import com.milavan.wireless.locus.model.SimpleLocation;

/**
 * Receives the result of one location request (Locus.requestOnceLocation).
 */
public interface OnLocationListener {
    void onLocation(SimpleLocation location);
}
