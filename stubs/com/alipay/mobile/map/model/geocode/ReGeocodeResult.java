// Stand-in for the mPaaS map SDK's reverse-geocoding answer (not served by any registry): the city
// and address of a position.
package com.alipay.mobile.map.model.geocode;

public class ReGeocodeResult {
    public String city;
    public String formatAddress;
}
