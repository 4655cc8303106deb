package com.milavan.station.ads.engine.request;

/**
 * The ad place registration sent when the engine is not in the gray (V2) group: the same request fields as
 * MtopSspAdRegisterRequestV2.
 */
public class MtopSspAdRegisterRequest extends MtopSspAdRegisterRequestV2 {
}
