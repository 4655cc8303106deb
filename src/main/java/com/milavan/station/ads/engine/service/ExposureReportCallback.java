package com.milavan.station.ads.engine.service;

import com.milavan.station.ads.engine.db.AdsDisplayRecord;

import java.util.List;

/** The outcome of reporting display records: sent, or failed with the reply body and the step. */
public interface ExposureReportCallback {
    void success(List<AdsDisplayRecord> records);

    void failed(List<AdsDisplayRecord> records, String response, String step);
}
