// Stand-in for Beehive's map POI select listener (not served by any registry): also told when the
// user leaves the picker without a choice.
package com.alipay.mobile.beehive.poiselect.api;

public interface OnMapPoiSelectedListener extends OnPoiSelectedListener {
    void onPoiSelectCancel();
}
