/*
 * One shared instance reports each record at once through AdsServiceImp. Records handed back to
 * the failure callback are written to the database. syncLocalData reads the stored records of type
 * 1 and reports them again in one batch call with no callback.
 */
package com.milavan.station.ads.data;

import com.milavan.station.ads.engine.db.AdsDisplayRecord;
import com.milavan.station.ads.engine.db.DBHelper;
import com.milavan.station.ads.engine.service.AdsServiceImp;
import com.milavan.station.ads.engine.service.ExposureReportCallback;

import java.util.List;

/**
 * Statistic display records (record type 1): each is reported at once; one that fails is kept in
 * the database, and syncLocalData reports the kept ones again as a batch.
 */
public class StatisticDataHandler {
    private static final int STATISTIC_RECORD_TYPE = 1;
    private static final StatisticDataHandler INSTANCE = new StatisticDataHandler();

    public static StatisticDataHandler getInstance() {
        return INSTANCE;
    }

    public void producer(AdsDisplayRecord record) {
        if (record == null) {
            // A null record is dropped without reporting.
            return;
        }
        AdsServiceImp.getInstance().reportExposure(record, new ExposureReportCallback() {
            @Override
            public void success(List<AdsDisplayRecord> records) {
            }

            @Override
            public void failed(List<AdsDisplayRecord> records, String response, String step) {
                // The callback's list is stored, not the single record passed in, so whatever the
                // service hands back is what gets kept.
                DBHelper.getInstance().insertOrReplaceExposureData(records);
            }
        });
    }

    public void syncLocalData() {
        List<AdsDisplayRecord> records = DBHelper.getInstance().queryExposureData(STATISTIC_RECORD_TYPE);
        // Nothing is sent when the query returns null or no rows.
        if (records != null && !records.isEmpty()) {
            AdsServiceImp.getInstance().reportExposure(records);
        }
    }
}
