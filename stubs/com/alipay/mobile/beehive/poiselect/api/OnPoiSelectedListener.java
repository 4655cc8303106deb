// Stand-in for Beehive's POI select listener (not served by any registry): told the place the user
// picked.
package com.alipay.mobile.beehive.poiselect.api;

import com.alipay.mobile.map.model.geocode.PoiItem;

public interface OnPoiSelectedListener {
    void onPoiSelected(PoiItem poiItem);
}
