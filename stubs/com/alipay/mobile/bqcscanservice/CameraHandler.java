// Stand-in for the Alipay mPaaS scan service's camera handler (not served by any registry): opens
// and closes the device camera and starts its preview once the surface is there.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

import java.util.Map;

public interface CameraHandler {
    void init(Context context, BQCScanCallback callback);

    void configAndOpenCamera(Map<String, Object> params);

    void onSurfaceViewAvailable();

    void closeCamera();

    void release(long postcode);
}
