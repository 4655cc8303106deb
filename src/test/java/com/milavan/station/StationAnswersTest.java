package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.EstateSwitchStore;
import app.util.KeyValueStore2;
import server.StationData;
import server.StationServer;

/**
 * The station server's answers behind four jobs, each from a staff sign-in: a check-in under a
 * light bar goes on the bar's shelf, the pick-up screen's tag bar after a hand-out, the smart voice
 * call of a building basket, and the removal of a recommended receiver on the check-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StationAnswersTest {
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private StationServer server;
    private StationData data;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data) {
            @Override
            public JSONObject answer(String api, String v, String body) {
                calls.merge(api.toLowerCase(), 1, Integer::sum);
                return super.answer(api, v, body);
            }
        };
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    private Activity open(String url) throws Exception {
        assertTrue(url, Nav.from(home).toUri(url));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** Taps the text as a user would: the view itself or the row around it that takes the tap. */
    private static void tap(View root, String text) throws InterruptedException {
        await(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest shown dialog once it shows the text. */
    private static View dialogWith(String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                View v = shown.get(i).getWindow().getDecorView();
                if (shown.get(i).isShowing() && find(v, text) != null) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Types a mobile key by key into the emptied field, as on the screen's keyboard. */
    private static void type(EditText field, String text) throws InterruptedException {
        field.setText("");
        field.requestFocus();
        for (char key : text.toCharArray()) field.append(String.valueOf(key));
        idle();
    }

    @Test
    public void aParcelCheckedInUnderALightBarGoesOnTheBarsShelf() throws Exception {
        data.lightBarStation = true;
        InPackageActivityV2 screen = (InPackageActivityV2) open("http://station.example/new_checkin");
        await(() -> screen.lightBarOn);
        EditText mailNo = view(screen, "et_wh_mail_number");
        EditText phone = view(screen, "et_wh_phone");
        EditText name = view(screen, "et_wh_receiver");
        View root = screen.getWindow().getDecorView();
        // two parcels under the bar of shelf B-1
        for (String number : new String[]{"ZT0000000001", "YT0000000002"}) {
            mailNo.setText("FCBC00000002");
            await(() -> find(root, "FCBC00000002") != null && !(find(root, "FCBC00000002") instanceof EditText));
            mailNo.setText(number);
            // the look-ups fill the receiver's mobile and name
            StationData.Parcel parcel = data.byMailNo(number);
            await(() -> parcel.mobile.contentEquals(phone.getText()) && parcel.recName.contentEquals(name.getText()));
            // a tap within 600 ms of the last is dropped as a double click
            Thread.sleep(600);
            find(root, "自提入库").performClick();
            await(() -> parcel.status == StationData.IN_STATION);
            assertEquals("B-1", parcel.shelf());
            // the screen is emptied for the next parcel
            await(() -> mailNo.length() == 0 && find(root, "FCBC00000002") == null);
        }
        // the second of the day on the shelf (the station's mode 3 numbers within the day's thousand)
        assertEquals("B-1-" + (LocalDate.now().getDayOfWeek().getValue() * 1000 + 2), data.byMailNo("YT0000000002").shelfCode);
    }

    @Test
    public void theReceiversTagShowsAfterAHandOut() throws Exception {
        StationData.Parcel first = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel third = data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", "C-1");
        Activity pickUp = open("http://milavan.com/community_pickup");
        View root = pickUp.getWindow().getDecorView();
        View tagBar = view(pickUp, "user_tag_notice");

        // Li Lei's task handed out: the bar tells of the parcel still waiting for him
        tap(root, "尾号0001");
        view(pickUp, "community_pickup_button").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> first.status == StationData.PICKED_UP && tagQueries() == 1);
        await(() -> tagBar.isShown() && find(tagBar, "在站待取1件") != null);

        // Wang Fang's only parcel handed out (once the list is reloaded): no tag, the bar hides
        await(() -> find(root, "尾号0001") == null);
        tap(root, "尾号0003");
        view(pickUp, "community_pickup_button").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> third.status == StationData.PICKED_UP && tagQueries() == 2);
        await(() -> !tagBar.isShown());
    }

    private int tagQueries() {
        return calls.getOrDefault("mtop.milavan.station.community.collect.queryuserinfo4checkout", 0);
    }

    @Test
    public void aBasketsSmartVoiceRingsEachCountedReceiverOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        new EstateSwitchStore(home).setValidateSwitch(false);
        KeyValueStore2.of(home).put("smartVoice", false);
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        // a neighbour in building 1 whose parcel is already out for delivery
        StationData.HomeAddress address = new StationData.HomeAddress();
        address.buildingCode = "bn_XF1";
        address.unit = "1单元";
        address.room = "102";
        data.homeAddresses.put("13900000004", address);
        StationData.Delivery out = new StationData.Delivery();
        out.parcel = data.checkIn("JT0000000004", "1", null, "Zhou Yu", "13900000004", "A-1");
        out.instanceId = data.homeOrder(out.parcel).instanceId;
        out.collectTime = new Date();
        data.deliveries.add(out);
        Activity a = open("http://station.example/scan_to_delivery_v2");
        View root = a.getWindow().getDecorView();
        await(() -> find(root, "货架 A-1") != null);

        tap(root, "智能电联");
        EditText input = view(a, "et_baqiang_input");
        input.setText("un_XF");
        dialogWith("当前该楼栋下共有3个待派送包裹（同时将会批量电联2个用户），点击确认将会全部扫派成功。");
        tap(dialogWith("确认"), "确认");
        await(() -> data.smartVoiceCalls.size() >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
        assertEquals(2, data.smartVoiceCalls.size());
        assertEquals(new HashSet<>(Arrays.asList("13900000001", "13900000002")), new HashSet<>(data.smartVoiceCalls));
        assertNull(data.homeOrder(out.parcel).contactResult);
        assertEquals("已智能电联", data.homeOrder(data.byMailNo("ZT0000000011")).contactResult);
    }

    @Test
    public void aRemovedRecommendationIsNotRecommendedAgain() throws Exception {
        // two receivers checked in here before under one mobile, a third only on its way
        data.checkIn("JT0000000005", "1", null, "Zhao Min", "13900000005", "A-1");
        data.checkIn("JT0000000006", "2", null, "Zhao Ming", "13900000005", "A-1");
        data.addArriving("JT0000000007", "3", "Zhao Mei", "13900000005");
        Activity screen = open("http://station.example/new_checkin");
        View root = screen.getWindow().getDecorView();
        EditText phone = view(screen, "et_wh_phone");
        EditText name = view(screen, "et_wh_receiver");

        for (String removed : new String[]{"Zhao Ming", "Zhao Min"}) {
            type(phone, "13900000005");
            await(() -> find(root, removed) != null);
            assertTrue(deleteIcon(root, removed).isShown());
            assertFalse(deleteIcon(root, "Zhao Mei").isShown());
            deleteIcon(root, removed).performClick();
            tap(dialogWith("请确认是否删除该号码"), "确定删除");
            await(() -> find(root, removed) == null);
        }
        // only the receiver on its way is left: the mobile fills its name
        name.setText("");
        type(phone, "13900000005");
        await(() -> "Zhao Mei".contentEquals(name.getText()));
    }

    /** The delete icon of the recommendation row that shows the name. */
    private static View deleteIcon(View root, String name) {
        View row = find(root, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(root.getResources().getIdentifier("iv_delete", "id", root.getContext().getPackageName()));
    }
}
