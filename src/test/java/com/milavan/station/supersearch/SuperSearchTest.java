package com.milavan.station.supersearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.mtop.standard.request.SearchOrderV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.util.RequestCallback;
import server.StationData;
import server.StationServer;

/**
 * The super search: a mobile's last four digits find the receiver's parcels whatever their state,
 * a pick-up code finds its parcel, and a keyword that matches nothing finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSearchTest {
    private StationServer server;
    private MultiPackageModel answer;
    private boolean answered;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Searches as the super search screen sends it. */
    private List<MultiPackageItemDTO> search(String keyword) throws InterruptedException {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        map.put("keyWord", keyword);
        answered = false;
        answer = null;
        RequestCallback<MultiPackageModel> callback = (success, model, ext, message) -> {
            answer = success ? model : null;
            answered = true;
        };
        new SearchOrderV2().request(map, callback);
        for (int i = 0; i < 500 && !answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(answered);
        return answer.getOrderList();
    }

    @Test
    public void mobileTailAndPickUpCodeFindTheParcels() throws Exception {
        StationData d = server.getData();
        StationData.Parcel first = d.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        d.pickUp(first);
        StationData.Parcel second = d.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");

        List<MultiPackageItemDTO> found = search("0001");
        assertEquals(List.of("ZT0000000011", "ZT0000000001"), found.stream().map(MultiPackageItemDTO::getMailNo).collect(Collectors.toList()));
        assertEquals(StationData.IN_STATION, found.get(0).getPackageStatus().getStatus());
        assertEquals("pick", found.get(0).getOperation().get(0).getCode());
        assertTrue(found.get(1).getOperation().isEmpty());

        assertEquals(second.stationOrderCode, search(second.shelfCode).get(0).getStationOrderCode());
        assertTrue(search("9999").isEmpty());
    }
}
