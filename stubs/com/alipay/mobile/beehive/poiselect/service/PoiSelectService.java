// Stand-in for Beehive's POI select service (not served by any registry): holds the listener of the
// running POI picker. The micro-application context registers one under this class's name.
package com.alipay.mobile.beehive.poiselect.service;

import android.os.Bundle;

import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.framework.service.MicroService;

public class PoiSelectService extends MicroService {
    private OnPoiSelectedListener poiSelectListener;

    public void setPoilistener(OnPoiSelectedListener listener) {
        this.poiSelectListener = listener;
    }

    public OnPoiSelectedListener getPoiSelectListener() {
        return poiSelectListener;
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        poiSelectListener = null;
    }
}
