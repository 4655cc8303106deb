/*
 * Calls the station's Mtop API classes against a local StationServer and checks what they post.
 * setUp wraps the server so that every request body is recorded, points mtop.baseUrl at it, gives
 * both BaseAPI classes the Application context and registers an Events collector on the default
 * EventBus; tearDown reverses this. Each test fires an API call and then either uses await or
 * polls recorded bodies or side events through Screens.await. await idles the main looper and
 * takes the first collected event of the wanted type.
 */
package com.milavan.station.api;

import static com.milavan.station.host.Screens.deadline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.api.impl.mtop.BaseAPI;
import com.milavan.station.api.impl.mtop.CustomReceiveAPI;
import com.milavan.station.api.impl.mtop.MonitorDeveiceListAPI;
import com.milavan.station.api.impl.mtop.PeripheralDevicesListAPI;
import com.milavan.station.api.impl.mtop.ModifyStationOrderStatusAPI;
import com.milavan.station.api.impl.mtop.QueryStationOrderCountAPI;
import com.milavan.station.api.impl.mtop.SaveStorageInfoAPI;
import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.bus.event.MonitorDeviceListEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.eventbus.event.BaseEvent;
import com.milavan.station.eventbus.event.ModifyStationOrderStatusEvent;
import com.milavan.station.eventbus.event.QueryStationOrderCountEvent;
import com.milavan.station.eventbus.event.SaveStorageInfoFinishEvent;
import com.milavan.station.host.Screens;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceSaveStorageInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;
import server.StationData;
import server.StationServer;

/**
 * The station's API classes against the station server stand-in: counts, check-in and a station
 * rejection, each answered as an event on the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class StationApiTest {
    private StationServer server;
    /**
     * A new collector per test instance, registered only between setUp and tearDown.
     */
    private final Events events = new Events();
    /** The last body the server got for each API (by its lower-case name). */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    /** Collects the events the API classes post. */
    public static class Events {
        /**
         * await removes each event it returns, so a later wait for the same type sees only newer
         * events.
         */
        final List<BaseEvent> seen = new ArrayList<>();
        /**
         * Holds the MonitorDeviceListEvent and ApiErrorEvent deliveries, which the tests inspect
         * with stream checks rather than await.
         */
        final List<Object> others = new ArrayList<>();

        public void onEvent(BaseEvent event) {
            seen.add(event);
        }

        public void onEvent(MonitorDeviceListEvent event) {
            others.add(event);
        }

        public void onEvent(ApiErrorEvent event) {
            others.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample()) {
            @Override
            public JSONObject answer(String api, String v, String body) {
                // The key is lower-cased so the checkout test can match by suffix whatever the API
                // name's case; a repeat call of the same API overwrites its earlier body.
                // Delegating to super leaves the server's answers unchanged.
                bodies.put(api.toLowerCase(), body);
                return super.answer(api, v, body);
            }
        };
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        BaseAPI.setContext(RuntimeEnvironment.getApplication());
        // Two BaseAPI classes in different packages each hold their own context, so both are set.
        com.milavan.station.mtop.api.impl.mtop.common.BaseAPI.setContext(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus outlives each test, so unregistering keeps this collector from gathering
        // later tests' events.
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    /** Runs the main looper (where Mtop answers arrive) until an event of that type came. */
    private <T extends BaseEvent> T await(Class<T> type) throws InterruptedException {
        for (long end = deadline(); System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (BaseEvent e : events.seen) {
                if (type.isInstance(e)) {
                    // Removing inside the for-each raises no ConcurrentModificationException
                    // because the method returns straight after.
                    events.seen.remove(e);
                    return type.cast(e);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void dataCenterCountsComeFromTheServer() throws Exception {
        // For station 1001 the assertions expect 3 arriving and 0 arrived from the sample data.
        QueryStationOrderCountAPI.getInstance().getStationOrderCount("1001", null);
        QueryStationOrderCountEvent counts = await(QueryStationOrderCountEvent.class);
        assertTrue(counts.isSuccess());
        assertEquals("3", counts.getResult().arriving);
        assertEquals("0", counts.getResult().arrived);
    }

    @Test
    public void checkedInParcelCanBeRejectedOnce() throws Exception {
        SaveStorageInfoAPI.getInstance().saveStorageInfo(null, "A-1", "2001", "ZT0000000001", "Li Lei",
                "13900000001", "1001", "1", "ZTO Express", 0L, null, 0, null, null);
        assertTrue(await(SaveStorageInfoFinishEvent.class).isSuccess());
        // The parcel read here is the one the server later changes, which is why its status is
        // asserted again after the rejection without another lookup.
        StationData.Parcel parcel = server.getData().byMailNo("ZT0000000001");
        assertEquals(StationData.IN_STATION, parcel.status);

        ModifyStationOrderStatusAPI api = ModifyStationOrderStatusAPI.getInstance();
        api.modifyStationOrderStatusByStaOrderCode(1001L, 2001L, parcel.stationOrderCode, StationData.STATION_REJECTED);
        assertTrue(await(ModifyStationOrderStatusEvent.class).isSuccess());
        assertEquals(StationData.STATION_REJECTED, parcel.status);

        // a parcel already rejected is refused by the server and reported as a failure
        api.modifyStationOrderStatusByStaOrderCode(1001L, 2001L, parcel.stationOrderCode, StationData.STATION_REJECTED);
        assertFalse(await(ModifyStationOrderStatusEvent.class).isSuccess());
    }

    @Test
    public void checkOutSendsTheChannelConfirmationAndExtra() throws Exception {
        CustomReceiveAPI.getInstance().custRecv("NORMAL", 3, "ZT0000000001", "", "phone", "", null, "channel_redo", true, "1");
        // Waits until the server has recorded a body for an API ending in .stationcheckout, then
        // parses that body to check what custRecv sent.
        Screens.await(() -> bodies.keySet().stream().anyMatch(api -> api.endsWith(".stationcheckout")));
        JSONObject sent = JSON.parseObject(bodies.entrySet().stream()
                .filter(e -> e.getKey().endsWith(".stationcheckout")).findFirst().get().getValue());
        // channel, confirmed and extra carry custRecv's eighth, ninth and tenth arguments:
        // "channel_redo", true and "1".
        assertEquals("channel_redo", sent.getString("channel"));
        assertTrue(sent.getBooleanValue("confirmed"));
        assertEquals("1", sent.getString("extra"));
    }

    @Test
    public void anotherRequestsFailureIsNoDeviceListFailure() throws Exception {
        // The device-list API's instance is obtained before the failing peripheral request, so it
        // already exists when the ApiErrorEvent is posted.
        MonitorDeveiceListAPI.getInstance();
        // the cameras of a recorder the station does not have: that query fails
        PeripheralDevicesListAPI.getInstance().getContralByAllPeripheralList("NVR-0-1", null, null, 1, 10);
        Screens.await(() -> events.others.stream().anyMatch(e -> e instanceof ApiErrorEvent));
        // One more idle lets any event posted in reaction to the error be delivered before its
        // absence is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.others.stream().anyMatch(e -> e instanceof MonitorDeviceListEvent));
    }

    @Test
    public void refusedSaveWithAModelIsAFailure() throws Exception {
        Result<MBSaveStorageInfoDTO> result = new Result<>();
        result.setSuccess(false);
        result.setModel(new MBSaveStorageInfoDTO());
        result.setMsgInfo("该运单已入库");
        MtopCnwirelessCNPostStationServiceSaveStorageInfoResponse response = new MtopCnwirelessCNPostStationServiceSaveStorageInfoResponse();
        response.setData(result);
        // The response goes straight to onEvent with no server round trip. A reply with success
        // false and a non-null model must still produce a failure that carries the message.
        SaveStorageInfoAPI.getInstance().onEvent(response);
        SaveStorageInfoFinishEvent event = await(SaveStorageInfoFinishEvent.class);
        assertFalse(event.isSuccess());
        assertEquals("该运单已入库", event.getMessage());
    }
}
