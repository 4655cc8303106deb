/*
 * A mutable public-field holder that bundles an ads-info request with its listener, expected
 * response type and request-tracking options. It has no behaviour of its own.
 */
package com.milavan.station.ads.engine.service;

import com.milavan.station.ads.engine.listener.GetAdsInfoInterface;
import com.milavan.station.ads.engine.request.model.AdsInfoRequest;

public class RequestOj {
    public AdsInfoRequest adsInfoRequest;
    public GetAdsInfoInterface listener;
    public Class responseClazz;
    public String requestUUID;
    public boolean isBackUpOfAdsInfoRequest;

    /**
     * 请求时效时间
     */
    public int interval;

    public boolean checkLocal;
}
