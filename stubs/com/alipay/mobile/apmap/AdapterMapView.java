// Stand-in for the mPaaS map view adapter (not served by any registry). There is no map engine in
// this build: the view is a plain grey frame that keeps the center and markers it was given.
package com.alipay.mobile.apmap;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdapterMapView extends FrameLayout {
    private final Map<String, double[]> markers = new LinkedHashMap<String, double[]>();

    public AdapterMapView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public AdapterMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /** Puts the marker of that name at the position, in place of an earlier one. */
    public void setMarker(String name, double latitude, double longitude) {
        markers.put(name, new double[]{latitude, longitude});
    }
}
