/*
 * Exercises the station's operations against a local StationServer whose StationData the tests
 * also change directly, for example by checking parcels in, rejecting them or taking a device
 * offline. Results come back by three routes: events on the default EventBus, standard-layer
 * requests whose callback fills a box that ask reads, and callback interfaces implemented by
 * listener as a recording proxy. Bus events and proxy calls share one Events list. await and
 * called both idle the main looper and remove the first match, so each repeated call is paired
 * with its own answer in order.
 */
package com.milavan.station.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.api.impl.mtop.BaseAPI;
import com.milavan.station.customview.adapter.callback.ICommonPreMtopCallback;
import com.milavan.station.customview.adapter.callback.ISignUpCallback;
import com.milavan.station.customview.adapter.callback.QueuePickupMtopCallback;
import com.milavan.station.bus.event.ComplainDetailEvent;
import com.milavan.station.bus.event.ComplainOrderListEvent;
import com.milavan.station.bus.event.ComplainSubmitEvent;
import com.milavan.station.bus.event.DeviceOnlineEvent;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.device.DeviceOnlineQuery;
import com.milavan.station.host.Screens;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;
import com.milavan.station.mtop.business.datamodel.ScanToSignUpRecommendDTO;
import com.milavan.station.mtop.api.impl.mtop.param.ModifyOrderReq;
import com.milavan.station.mtop.business.datamodel.QueueLostData;
import com.milavan.station.mtop.business.datamodel.QueuePickupModel;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.data.CheckProductSubscribeAPI;
import com.milavan.station.mtop.data.CommonPreWhAPI;
import com.milavan.station.mtop.data.ComplainWorkorderListAPI;
import com.milavan.station.mtop.data.QueryComplainDetailAPI;
import com.milavan.station.mtop.data.QueryComplainProcessAPI;
import com.milavan.station.mtop.data.SendHomeAPI;
import com.milavan.station.mtop.pickup.QueuePickupAPI;
import com.milavan.station.mtop.standard.request.GetLocationMenus;
import com.milavan.station.mtop.standard.request.ScanToDelivery;
import com.milavan.station.mtop.standard.request.ScanToSignFor;
import com.milavan.station.mtop.standard.request.SendHomeSearchOrder;
import com.milavan.station.offline.SignUpImageUploader;
import com.milavan.station.signfor.bean.SignUpContinuouslyPackage;
import com.milavan.station.common_business.widget.iview.IHandleExceptionPackageView;
import com.milavan.station.ui.presenter.HandleExceptionPackagePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.StaffListEvent;
import de.greenrobot.event.EventBus;
import server.StationData;
import server.StationServer;

/**
 * Complaints, the courier's hand-over, offline sign-up, the pick-up queue, pre-check-in by receiver,
 * exception handling and the staff and settings screens' calls,
 * through the app's own API and request classes against the station server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StationOpsTest {
    private StationServer server;
    /**
     * Kept so tests can set up and inspect server state directly. The parcels it returns are the
     * objects whose fields the server's answers change.
     */
    private StationData data;
    private final Events events = new Events();

    /** Collects what the API classes post and what request callbacks hand back. */
    public static class Events {
        /**
         * Shared by bus events and listener calls; each call is stored as a List of the method
         * name followed by its arguments.
         */
        final List<Object> seen = new ArrayList<>();

        /**
         * Subscribing to Object takes every event posted on the default bus, not only those the
         * tests wait for.
         */
        public void onEvent(Object event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        BaseAPI.setContext(app);
        com.milavan.station.mtop.api.impl.mtop.common.BaseAPI.setContext(app);
        // Three BaseAPI classes in different packages each need the context before their requests
        // run.
        com.milavan.station.common_business.request.deprecated.BaseAPI.setContext(app);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus from delivering later tests' events into this
        // instance.
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    /** Runs the main looper (where answers arrive) until something of that type came. */
    private <T> T await(Class<T> type) throws InterruptedException {
        for (long end = Screens.deadline(); System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object e : events.seen) {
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

    /** A request of the standard layer, its model handed back through the bus. */
    private <T> T ask(com.milavan.station.mtop.standard.BaseRequest<T> request, String... params) throws InterruptedException {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        // params are key, value pairs, so ("mailNo", "X") becomes {mailNo=X}; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        List<Object> box = new ArrayList<>();
        // On failure the box gets the string "failed: " plus the message instead of a model, and
        // that surfaces as a ClassCastException where the caller uses the result as its model
        // type.
        request.request(map, (success, model, extra, message) -> box.add(success ? model : "failed: " + message));
        Screens.await(() -> !box.isEmpty());
        // Only the first callback is read, because the wait ends as soon as one has arrived.
        @SuppressWarnings("unchecked") T t = (T) box.get(0);
        return t;
    }

    /** A listener of the given type whose calls land on the bus as "method" plus arguments. */
    private <T> T listener(Class<T> type) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered without being recorded, and equals compares identity.
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) call.addAll(java.util.Arrays.asList(args));
            // Every interface call is recorded and returns null to the caller.
            events.seen.add(call);
            return null;
        }));
    }

    /** The arguments of the next call of that name to a listener. */
    private List<?> called(String name) throws InterruptedException {
        for (long end = Screens.deadline(); System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object e : events.seen) {
                if (e instanceof List && name.equals(((List<?>) e).get(0))) {
                    events.seen.remove(e);
                    // Returns a subList view without the method name, so [onLostQueue, data]
                    // yields [data]. Calls of other names stay queued for later.
                    return ((List<?>) e).subList(1, ((List<?>) e).size());
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no call of " + name);
    }

    private List<MBStationComplainOrderDTO> todo() throws InterruptedException {
        // Asks for page 1 with size 10 and first argument 1; the list event's data is taken as the
        // to-do list.
        ComplainWorkorderListAPI.getInstance().queryComplainWorkorderList(1, null, null, 1, 10);
        return await(ComplainOrderListEvent.class).getData();
    }

    @Test
    public void aComplaintAnsweredByTheStationLeavesTheToDoList() throws Exception {
        List<MBStationComplainOrderDTO> todo = todo();
        assertEquals(1, todo.size());
        MBStationComplainOrderDTO c = todo.get(0);
        // The single open complaint offers the action label the test expects before it is
        // answered.
        assertEquals("去处理", c.getActionName());

        QueryComplainProcessAPI.getInstance().submitInfo(c.getId(), false, "已联系收件人, 包裹在家门口", "", true, c.getTaskId());
        ComplainSubmitEvent done = await(ComplainSubmitEvent.class);
        assertTrue(done.isSuccess());

        // After the answer the same query returns an empty list, and the detail's first action
        // records the memo that was sent.
        assertTrue(todo().isEmpty());
        QueryComplainDetailAPI.getInstance().getComplainDetail(c.getId(), true);
        MBStationComplainOrderDTO detail = await(ComplainDetailEvent.class).getDetail();
        assertEquals("已联系收件人, 包裹在家门口", detail.getActionDTOs().get(0).getMemo());

        // a second answer finds nothing to do
        QueryComplainProcessAPI.getInstance().submitInfo(c.getId(), false, "again", "", true, detail.getTaskId());
        assertFalse(await(ComplainSubmitEvent.class).isSuccess());
    }

    @Test
    public void theCourierTakesParcelsInTheStationOutForDeliveryAndSignsForThem() throws Exception {
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("YT0000000002", "2", null, "Li Lei", "13900000001", "A-1");
        // Both parcels belong to one receiver, so they appear together in the first group of the
        // search.
        List<ScanDeliveryV2DTO> groups = ask(new SendHomeSearchOrder(), "pageIndex", "1", "pageSize", "20", "cpCode", "all");
        assertEquals(2, groups.get(0).deliveryOrderItems.size());

        ScanDeliveryDTO out = ask(new ScanToDelivery(), "mailNo", "ZT0000000001");
        assertEquals("true", out.success);
        // Scanning the same mail number again, or an unknown one, yields the codes asserted here
        // instead of a success.
        assertEquals("SCAN_ALREADY_DELIVERY", ((ScanDeliveryDTO) ask(new ScanToDelivery(), "mailNo", "ZT0000000001")).code);
        assertEquals("SCAN_NOT_EXIST", ((ScanDeliveryDTO) ask(new ScanToDelivery(), "mailNo", "NOPE")).code);
        // Once ZT0000000001 is out, the search without cpCode lists only the other parcel.
        groups = ask(new SendHomeSearchOrder(), "pageIndex", "1", "pageSize", "20");
        assertEquals("YT0000000002", groups.get(0).deliveryOrderItems.get(0).mailNo);
        assertEquals(1, groups.get(0).deliveryOrderItems.size());

        ask(new ScanToDelivery(), "mailNo", "YT0000000002");
        // Signing for a parcel that is out for delivery is allowed with the instance id the scan
        // returned. The other parcel out for the same receiver is recommended alongside it.
        ScanToSignUpRecommendDTO sign = ask(new ScanToSignFor(), "mailNo", "ZT0000000001");
        assertTrue(sign.allow);
        assertEquals(out.instanceId, sign.instanceId);
        assertEquals("YT0000000002", sign.recommendMailList.get(0).mailNo);
        data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", "B-1");
        // A parcel that was checked in but never scanned out is refused for sign-up with
        // SCAN_NOT_DOOR.
        ScanToSignUpRecommendDTO notOut = ask(new ScanToSignFor(), "mailNo", "ST0000000003");
        assertFalse(notOut.allow);
        assertEquals("SCAN_NOT_DOOR", notOut.code);
    }

    @Test
    public void anOfflineSignUpHandsTheParcelOutOnce() throws Exception {
        StationData.Parcel parcel = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        List<Object> results = new ArrayList<>();
        SignUpImageUploader.SignUpCallback callback = new SignUpImageUploader.SignUpCallback() {
            @Override
            public void onSuccess(SignUpContinuouslyPackage p) {
                results.add(p.status);
            }

            @Override
            public void onFailure(int code, SignUpContinuouslyPackage p) {
                // A failure is recorded as its code, a space and the package's reason, which is
                // the form the expected list below uses.
                results.add(code + " " + (p == null ? null : p.failReason));
            }
        };
        // The same mail number twice, then an unknown one: only the first sign-up succeeds, and
        // the other two fail with code 6.
        for (String mailNo : new String[]{"ZT0000000001", "ZT0000000001", "NOPE"}) {
            SignUpContinuouslyPackage pkg = new SignUpContinuouslyPackage();
            pkg.mailNo = mailNo;
            pkg.pickUpMethodCode = "SELF";
            new SignUpImageUploader(RuntimeEnvironment.getApplication()).startSignUp(pkg, callback);
            // before is captured for each attempt, so each wait ends on that attempt's own
            // callback and the results stay in call order.
            int before = results.size();
            Screens.await(() -> results.size() != before);
        }
        assertEquals(StationData.PICKED_UP, parcel.status);
        assertEquals(java.util.Arrays.asList("success", "6 包裹已签收", "6 运单 NOPE 不在本站"), results);
    }

    @Test
    public void staffSettingsAndDevicesFollowTheStation() throws Exception {
        CheckProductSubscribeAPI.getInstance().getEmployeeList();
        StaffListEvent staff = await(StaffListEvent.class);
        // The sample station's two staff come back with the first one selected.
        assertEquals(2, staff.getStaffList().size());
        assertTrue(staff.getStaffList().get(0).isSelect());

        // locationCodes is sent as a JSON array string, here
        // ["practical_setting","management_setting"].
        String codes = JSON.toJSONString(java.util.Arrays.asList("practical_setting", "management_setting"));
        JSONObject menus = JSON.parseObject((String) ask(new GetLocationMenus(), "locationCodes", codes));
        assertEquals("http://station.example/switch_staff", menus.getJSONArray("management_setting").getJSONObject(0).getString("url"));
        // With the account's roles set to "staff", the management menu comes back empty and there
        // is no bottom_nav entry.
        data.account.roles = "staff";
        menus = JSON.parseObject((String) ask(new GetLocationMenus(), "locationCodes", codes));
        assertTrue(menus.getJSONArray("management_setting").isEmpty());
        assertNull(menus.get("bottom_nav"));

        DeviceOnlineQuery.getInstance().queryGpyOnline();
        assertTrue(await(DeviceOnlineEvent.class).isSuccess());
        // With the first device offline, the same query reports a failure.
        data.devices.get(0).online = false;
        DeviceOnlineQuery.getInstance().queryGpyOnline();
        assertFalse(await(DeviceOnlineEvent.class).isSuccess());
    }

    @Test
    public void theQueueHandsOutTheParcelsOfANumberCalledAndSkipsANumber() throws Exception {
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        // Both parcels belong to one receiver, so the called number's queue entry holds both
        // orders.
        data.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");
        QueuePickupAPI.getInstance().setListener(listener(QueuePickupMtopCallback.class));
        QueuePickupAPI.getInstance().callNext();
        QueuePickupModel called = (QueuePickupModel) called("onCallNext").get(0);
        assertEquals(2, called.getUserQueueInfoList().get(0).getUserCollectOrderInfoList().size());

        // The queue list from onCallNext is sent back as JSON. After the hand-out the returned
        // list is empty and the parcels are picked up.
        QueuePickupAPI.getInstance().batchPickup(JSON.toJSONString(called.getUserQueueInfoList()));
        QueuePickupModel handedOut = (QueuePickupModel) called("onQueueBatchPickupData").get(0);
        assertTrue(handedOut.getUserQueueInfoList().isEmpty());
        assertEquals(StationData.PICKED_UP, data.byMailNo("ZT0000000011").status);
        // handed out once: a second hand-out returns the parcels it could not hand out
        QueuePickupAPI.getInstance().batchPickup(JSON.toJSONString(called.getUserQueueInfoList()));
        assertEquals(2, ((QueuePickupModel) called("onQueueBatchPickupData").get(0)).getUserQueueInfoList().get(0).getUserCollectOrderInfoList().size());

        // Skipping number "2" succeeds with no numbers left, and skipping it again is refused.
        QueuePickupAPI.getInstance().lostQueue("2");
        QueueLostData skipped = (QueueLostData) called("onLostQueue").get(0);
        assertTrue(skipped.isBizSuccess());
        assertEquals(0, skipped.getRemainedQueueNum());
        QueuePickupAPI.getInstance().lostQueue("2");
        assertFalse(((QueueLostData) called("onLostQueue").get(0)).isBizSuccess());
        // The listener is cleared at the end, so later calls on this API do not reach this test's
        // proxy.
        QueuePickupAPI.getInstance().setListener(null);
    }

    @Test
    public void aReceiversExpectedParcelsAreCheckedInFromThePreCheckInList() throws Exception {
        StationData.Parcel second = data.addArriving("ZT0000000011", "1", "Li Lei", "13900000001");
        StationData.Parcel first = data.byMailNo("ZT0000000001");
        // List.toString joins the two codes as "[code1, code2]", which is the form sent as the
        // orders to check in.
        String codes = java.util.Arrays.asList(first.stationOrderCode, second.stationOrderCode).toString();
        CommonPreWhAPI.getInstance().setListener(listener(ICommonPreMtopCallback.class));
        CommonPreWhAPI.getInstance().stationCheckInByUser(1, "13900000001", codes, "phone");
        // The callback receives true and 1 once both expected parcels are checked in.
        assertEquals(java.util.Arrays.asList(true, 1), called("onGetStationCheckInByUser"));
        assertEquals(StationData.IN_STATION, first.status);
        assertEquals(StationData.IN_STATION, second.status);
        // Each newly checked-in parcel gets a shelf code, and the two codes differ.
        assertTrue(second.shelfCode != null && !second.shelfCode.equals(first.shelfCode));

        CommonPreWhAPI.getInstance().stationCheckInByUser(1, "13900000001", codes, "phone");
        // Repeating the check-in reports false, and a separate error message names the mail number
        // that is already in the station.
        assertEquals(java.util.Arrays.asList(false, 1), called("onGetStationCheckInByUser"));
        assertTrue(((String) called("onHandleErrorMsg").get(0)).contains("ZT0000000001"));
    }

    @Test
    public void anExceptionHandledCorrectsTheReceiverAndNotifiesThemAgain() throws Exception {
        StationData.Parcel parcel = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.reject(parcel, StationData.RECEIVER_REJECTED, "wrong mobile");
        // Cleared so that the assertion below shows the correction sent a new notice.
        parcel.noticeSent = false;
        com.milavan.station.utils.StationUtils.getInstance(RuntimeEnvironment.getApplication()); // as the app's start makes it
        HandleExceptionPackagePresenter presenter = new HandleExceptionPackagePresenter();
        presenter.setView(listener(IHandleExceptionPackageView.class));
        presenter.registeEventBus(false);
        ModifyOrderReq req = new ModifyOrderReq();
        req.setStationOrderCode(parcel.stationOrderCode);
        req.setLcCompanyId("2");
        req.setLcCompanyName("YTO Express");
        req.setMobileNo("13900000009");
        // The correction changes the mobile number and the company. Success shows the toast and
        // puts the parcel back in the station with the new values.
        presenter.onSaveInfo(req);
        assertEquals("成功", called("showToast").get(0));
        assertEquals(StationData.IN_STATION, parcel.status);
        assertEquals("13900000009", parcel.mobile);
        assertEquals("YTO Express", parcel.companyName);
        assertTrue(parcel.noticeSent);

        // Once the parcel is picked up, the same correction is refused with the toast asserted
        // below.
        data.pickUp(parcel);
        presenter.onSaveInfo(req);
        assertEquals("包裹当前状态不能处理异常", called("showToast").get(0));
        presenter.unregisterEventBus();
    }

    @Test
    public void deliveriesScannedAreSignedForByTheirInstanceIds() throws Exception {
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        ScanDeliveryDTO out = ask(new ScanToDelivery(), "mailNo", "ZT0000000001");
        SendHomeAPI api = new SendHomeAPI();
        api.setMtopCallback(listener(ISignUpCallback.class));
        // Two comma-separated instance ids are sent, the scanned one and the unknown 70999. One
        // succeeds and one fails, and the second result entry carries 70999.
        api.confirmSignUpByInstanceIdList(out.instanceId + ",70999", "1", new String[0], "本人/家人", new java.util.HashMap<>(),
                "", "phone", "", "", "", "");
        SendHomeSignUpByInstanceIdListResultDTO result = (SendHomeSignUpByInstanceIdListResultDTO) called("onGetSignUpByInstanceIdResult").get(0);
        assertEquals(Integer.valueOf(1), result.getSuccessCount());
        assertEquals(Integer.valueOf(1), result.getFailCount());
        assertEquals("70999", result.getOperateKeyResultList().get(1).getOperationKey());
        assertEquals(StationData.PICKED_UP, data.byMailNo("ZT0000000001").status);
        api.setMtopCallback(null);
    }

    @Test
    public void everyDeclaredOrderStatusResolvesToItsConstant() {
        for (StationOrderStatusConstants status : StationOrderStatusConstants.values()) {
            // resolve must return each constant for its own value, so two constants that share a
            // value would fail here.
            assertEquals(status, StationOrderStatusConstants.resolve(status.getValue()));
        }
    }
}
