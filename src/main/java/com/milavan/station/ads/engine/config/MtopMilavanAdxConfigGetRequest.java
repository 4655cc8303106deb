package com.milavan.station.ads.engine.config;

/** The switch config query sent outside the gray (V2) group: the same fields as the V2 request. */
public class MtopMilavanAdxConfigGetRequest extends MtopMilavanAdxConfigGetRequestV2 {
}
