package com.milavan.wireless.locus;

import com.milavan.wireless.locus.model.SimpleLocation;

/**
 * Set with Locus.setOnLocationInterceptListener: sees each location before it is stored (true drops
 * it; the params may be replaced) and each failed report.
 */
public interface LocationInterceptListener {
    boolean onLocationChangedWithParams(SimpleLocation location, LocationInterceptParams params);

    void onReportError(String topic, String code);
}
