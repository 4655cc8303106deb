package com.milavan.station.ads.engine.request;

/**
 * The station ad query sent when the engine is not in the gray (V2) group: the same request fields as
 * MtopMilavanAdxStationGetAdRequestV2.
 */
public class MtopMilavanAdxStationGetAdRequest extends MtopMilavanAdxStationGetAdRequestV2 {
}
