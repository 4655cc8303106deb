package com.milavan.station.ads.engine.request;

/**
 * The batch exposure report sent when the engine is not in the gray (V2) group: the same request fields as
 * MtopReportBatchRequestV2.
 */
public class MtopReportBatchRequest extends MtopReportBatchRequestV2 {
}
