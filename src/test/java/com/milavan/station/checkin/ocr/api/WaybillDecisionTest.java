/*
 * Runs OcrEvolutionApi's mail-number query against a local StationServer seeded with sample data.
 * setUp starts the server, initializes the app and registers a listener that stores each
 * successful result in the shared answer field. lookUp clears that field, sends the query and
 * polls until the listener fills it, so look-ups must run one after another.
 */
package com.milavan.station.checkin.ocr.api;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.WaybillDecisionDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StationData;
import server.StationServer;

/**
 * The check-in screen's mail number look-up: a parcel the station expects fills its company and
 * receiver; an unknown mail number gets no package, so the screen clears the fields for typing.
 */
@RunWith(RobolectricTestRunner.class)
public class WaybillDecisionTest {
    private StationServer server;
    private final OcrEvolutionApi api = new OcrEvolutionApi();
    /**
     * Written by the listener and read by the await in lookUp.
     */
    private WaybillDecisionDTO answer;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        // the user agreed on the consent dialog: the app initializes
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // Registered once, before any query, so each look-up reports through this listener.
        api.setOnQueryOrderInfoByMailNoListener(new OcrEvolutionApi.OnQueryOrderInfoByMailNoListener() {
            @Override
            public void onQueryOrderInfoByMailNoSuccess(WaybillDecisionDTO dto, String mailNo, String traceId, long totalTime, long firstDataTime, long serverRT) {
                answer = dto;
            }

            @Override
            public void onQueryOrderInfoByMailNoFailed(String retCode, String mailNo, String traceId, long totalTime, long firstDataTime, long serverRT) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WaybillDecisionDTO lookUp(String mailNo) throws InterruptedException {
        // Without this reset, the second look-up in the test would return the first one's DTO at
        // once.
        answer = null;
        OcrEvolutionApi.OcrEvolutionDTO dto = new OcrEvolutionApi.OcrEvolutionDTO();
        dto.mailNo = mailNo;
        api.queryOrderInfoByMailNo(dto);
        await(() -> answer != null);
        return answer;
    }

    @Test
    public void expectedParcelFillsCompanyAndReceiverUnknownOneNothing() throws Exception {
        // get(0) needs at least one package; an empty list throws here.
        MBNewCommonMailQueryData found = lookUp("YT0000000002").packageInfoList.get(0);
        assertEquals("2", found.getLogisticsCompanyId());
        assertEquals("YTO Express", found.getLogisticsCompanyName());
        assertEquals("Han Meimei", found.getCustomInfoDTO().getName());
        assertEquals("13900000002", found.getCustomInfoDTO().getMobile());

        // An unknown number still arrives through the success callback, with an empty package list
        // rather than a failure.
        assertTrue(lookUp("XX0000000009").packageInfoList.isEmpty());
    }
}
