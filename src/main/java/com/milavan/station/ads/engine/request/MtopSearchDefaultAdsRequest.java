package com.milavan.station.ads.engine.request;

/**
 * The default ads query sent when the engine is not in the gray (V2) group: the same request fields as
 * MtopSearchDefaultAdsRequestV2.
 */
public class MtopSearchDefaultAdsRequest extends MtopSearchDefaultAdsRequestV2 {
}
