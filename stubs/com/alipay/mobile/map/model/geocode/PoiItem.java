// Stand-in for the mPaaS map SDK's point of interest (not served by any registry): a named place,
// its address and position.
package com.alipay.mobile.map.model.geocode;

import java.io.Serializable;

public class PoiItem implements Serializable {
    private final String title;
    private final String snippet;
    private final double latitude;
    private final double longitude;

    public PoiItem(String title, String snippet, double latitude, double longitude) {
        this.title = title;
        this.snippet = snippet;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return snippet == null || snippet.isEmpty() ? title : title + "\n" + snippet;
    }
}
