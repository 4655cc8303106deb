package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.collect;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.tap;
import static com.milavan.station.host.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.campus.activity.CampusWareHousingActivity;
import com.milavan.station.utils.SharedPreUtils;
import com.taobao.login4android.login.LoginController;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StationData;
import server.StationServer;

/**
 * The campus check-in (/campus_warehouse) at 1080x1920 px, by a finger: two parcels with the code of
 * a typed shelf, a shelf past the station's refused; the help mask of a first entry at a station that
 * sends its messages unified covers the form until its 知道了; a taken code refused without the home's
 * station-info dialog, which a failing station info still shows; of two parcels under one mail number
 * the one a finger chose in 请选择运单号 is checked in, on this screen (whose fields, as the community and basis
 * forms', show no company id or station order code and one courier field that reads 快递员) and on the check-in screen (first row or second row),
 * whose top shows no bare word; a courier that a finger chose in the courier list is sent with its parcel, and
 * none is kept past 重置 (here and on the basis form).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CampusCheckInTest {
    private StationServer server;
    private Activity home;
    private ActivityController<? extends Activity> opened;

    @Before
    public void setUp() throws Exception {
        StationData data = StationData.sample();
        // shelf and digit mode (货架+数字序号): a typed shelf's next code is looked up
        data.station.shelfMode = 3;
        // the upgraded client (a campus home's 入库 opens this screen): the check-in asks the station's info
        data.station.partnerVersionClient = 1;
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        // (an earlier test's base client station read again as the upgraded one)
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null && !MilavanRuntime.getInstance().isBaseClientVersion()
                && Integer.valueOf(3).equals(MilavanRuntime.getInstance().getStationInfo().getShelfMode()));
        // each test enters the check-in for the first time: an earlier test's first-entry marks are dropped
        for (String setting : new String[]{"", "send_unified"}) {
            SharedPreUtils.getInstance(RuntimeEnvironment.getApplication())
                    .removeStorage("firstWareHouse-" + MilavanRuntime.getInstance().getUserId() + "-" + setting);
        }
    }

    @After
    public void tearDown() throws Exception {
        // the form's presenters leave the bus, as a closed screen's do
        if (opened != null) opened.pause().stop().destroy();
        stopAfterRegistration(server);
    }

    @Test
    public void campusCheckInTakesTwoParcelsWithTypedCodes() throws Exception {
        StationData data = server.getData();
        Activity form = open();
        // no unified sending: once the station's info answered, the first entry's help is a dialog;
        // the mask's 知道了 is not shown
        await(() -> helpDialog() != null);
        assertFalse(view(form, "warehouse_helpmask_dismiss_button").isShown());
        tap(find(helpDialog().getWindow().getDecorView(), "我知道了"));
        // the courier rows wait for a company's couriers
        assertFalse(view(form, "et_wh_company_courier").isShown() || view(form, "et_wh_company_courier_phone").isShown());
        TextView mailNo = view(form, "et_wh_mail_number");
        TextView phone = view(form, "et_wh_phone");
        TextView code = view(form, "et_wh_sequence");
        // a typed shelf takes its first code of the day's thousand (weekday x 1000)
        int day = LocalDate.now().getDayOfWeek().getValue();
        for (String[] parcel : new String[][]{{"ZT0000000001", "9-1", "9-1-" + (day * 1000 + 1)}, {"ZT0000000001", "1-2", "1-2-" + (day * 1000 + 1)},
                {"YT0000000002", "3-5", "3-5-" + (day * 1000 + 1)}}) {
            tap(view(form, "reset_button"));
            tap(code);
            assertTrue(code.hasFocus());
            type(form, parcel[1]);
            try {
                await(() -> parcel[2].contentEquals(code.getText()));
            } catch (AssertionError e) {
                throw new AssertionError(parcel[1] + " shows " + code.getText(), e);
            }
            tap(mailNo);
            type(form, parcel[0]);
            // the finger on the mobile field ends the mail number: its look-up fills the form
            tap(phone);
            await(() -> data.byMailNo(parcel[0]).mobile.contentEquals(phone.getText()));
            ShadowToast.reset();
            tap(view(form, "bt_wh_confirm"));
            if (parcel[1].equals("9-1")) {
                // shelf 9 of the station's 3: refused
                await(() -> ShadowToast.getLatestToast() != null && find(ShadowToast.getLatestToast().getView(), "请输入正确的货架号") != null);
                assertEquals(StationData.ARRIVING, data.byMailNo(parcel[0]).status);
                continue;
            }
            await(() -> data.byMailNo(parcel[0]).status == StationData.IN_STATION);
            assertEquals(parcel[2], data.byMailNo(parcel[0]).shelfCode);
            // the form takes the answer (its next code) before the next parcel's reset
            await(() -> ShadowToast.getLatestToast() != null && find(ShadowToast.getLatestToast().getView(), "入库成功") != null);
        }
    }

    @Test
    public void parcelChosenAmongAMailNumbersIsTheOneCheckedIn() throws Exception {
        StationData data = server.getData();
        // a second company's parcel under YT0000000002, the newer one
        StationData.Parcel chosen = data.byMailNo("YT0000000002");
        StationData.Parcel other = data.addArriving("YT0000000002", "3", "Zhang Wei", "13900000004");
        Activity form = open();
        await(() -> helpDialog() != null);
        tap(find(helpDialog().getWindow().getDecorView(), "我知道了"));
        TextView code = view(form, "et_wh_sequence"), phone = view(form, "et_wh_phone");
        tap(code);
        type(form, "1-2");
        await(() -> code.length() > "1-2-".length());
        tap(view(form, "et_wh_mail_number"));
        type(form, "YT0000000002");
        tap(phone);
        // the chooser's older (YTO) row, tapped by a finger, fills the form and checks it in at once
        await(() -> chooser() != null);
        tap(find(chooser().getWindow().getDecorView(), "YTO Express"));
        await(() -> chosen.status == StationData.IN_STATION);
        assertEquals(StationData.ARRIVING, other.status);
        oneCourierField(form);
        // the company id and the station order code that the check-in sent are held in no shown field
        assertFalse(view(form, "et_wh_company_id").isShown() || view(form, "et_wh_station_ordercode").isShown());
        // so do the community and basis forms for a looked-up parcel
        StationData.Parcel parcel = data.byMailNo("ZT0000000001");
        for (String url : new String[]{"http://milavan.com/community_warehouse", "http://station.example/basis_warehouse"}) {
            assertTrue(Nav.from(home).toUri(url));
            Intent intent = shadowOf(home).getNextStartedActivity();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            TextView mobile = view(screen.get(), "et_wh_phone");
            tap(view(screen.get(), "et_wh_mail_number"));
            type(screen.get(), parcel.mailNo);
            tap(mobile);
            await(() -> parcel.mobile.contentEquals(mobile.getText()));
            assertEquals(url, "ZTO Express", ((TextView) view(screen.get(), "et_wh_company")).getText().toString());
            assertNoFieldShows(screen.get(), parcel.companyId, parcel.stationOrderCode);
            oneCourierField(screen.get());
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void courierChosenByAFingerIsSentAndNoneIsKeptPastReset() throws Exception {
        StationData data = server.getData();
        data.addArriving("YT0000000012", "2", "Zhou Jie", "13900000012");
        // the check-ins as the station receives them
        String save = "mtop.milavan.station.poststation.savestorageinfoextraV2";
        StationServer station = new StationServer(data);
        List<JSONObject> sent = new ArrayList<>();
        server.serve(p -> {
            sent.add(p);
            return station.answer(save, "2.0", p.toJSONString()).get("data");
        }, save);
        // on the campus form, then the basis form: a YTO parcel looked up, a typed one after 重置
        for (String[] form : new String[][]{{"http://milavan.com/campus_warehouse", "YT0000000002", "YT0000000091"},
                {"http://station.example/basis_warehouse", "YT0000000012", "YT0000000092"}}) {
            if (form[0].endsWith("basis_warehouse")) {
                // the base client's form, which asks no code: the home reads the station's version again
                data.station.partnerVersionClient = 0;
                Robolectric.buildActivity(StationHomeActivityV2.class).setup();
                await(MilavanRuntime.getInstance()::isBaseClientVersion);
            }
            assertTrue(Nav.from(home).toUri(form[0]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity screen = opened.get();
            TextView code = view(screen, "et_wh_sequence"), phone = view(screen, "et_wh_phone"), mailNo = view(screen, "et_wh_mail_number");
            if (code.isShown()) {
                tap(code);
                type(screen, "1-2");
                await(() -> code.length() > "1-2-".length());
            }
            tap(mailNo);
            type(screen, form[1]);
            tap(phone);
            await(() -> data.byMailNo(form[1]).mobile.contentEquals(phone.getText()));
            // YTO's two couriers: a finger on Chen Jie's row (on its mark on the basis form) chooses him;
            // a row shows a name and a mark
            TextView courier = oneCourierField(screen);
            tap(courier);
            PopupWindow couriers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View chen = row("Chen Jie");
            assertNull(find(couriers.getContentView(), "快递员"));
            assertFalse(find(chen, "504").isShown());
            tap(form[0].endsWith("basis_warehouse") ? chen.findViewById(R.id.item_courier_radiobutton) : chen);
            assertEquals("Chen Jie", courier.getText().toString());
            assertFalse(couriers.isShowing());
            tap(view(screen, "bt_wh_confirm"));
            await(() -> data.byMailNo(form[1]).status == StationData.IN_STATION);
            assertEquals(504L, sent.get(sent.size() - 1).getLongValue("deliveryUserId"));

            // 重置, a typed parcel of YTO picked by a finger: its empty courier field sends no courier
            tap(view(screen, "reset_button"));
            if (code.isShown()) {
                tap(code);
                type(screen, "1-2");
                await(() -> code.length() > "1-2-".length());
            }
            tap(view(screen, "et_wh_company"));
            tap(row("YTO Express"));
            tap(phone);
            type(screen, "13900000009");
            tap(mailNo);
            type(screen, form[2]);
            assertEquals("", courier.getText().toString());
            tap(view(screen, "bt_wh_confirm"));
            await(() -> data.byMailNo(form[2]) != null && data.byMailNo(form[2]).status == StationData.IN_STATION);
            assertEquals(0L, sent.get(sent.size() - 1).getLongValue("deliveryUserId"));
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    @Test
    public void homeCheckInStoresTheParcelChosenInTheMailNumberChooser() throws Exception {
        StationData data = server.getData();
        // a second parcel under each mail number, the newer one
        data.addArriving("ZT0000000001", "3", "Zhang Wei", "13900000007");
        data.addArriving("YT0000000002", "3", "Zhou Jie", "13900000008");
        // the check-in screen, as the home's 入库 of a station on the older client opens it
        assertTrue(Nav.from(home).toUri("http://milavan.com/new_checkin"));
        InPackageActivityV2 form = Robolectric.buildActivity(InPackageActivityV2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // no word stands above the form that the screen never fills
        assertNull(find(form.getWindow().getDecorView(), "待联系"));
        TextView code = view(form, "et_wh_sequence"), phone = view(form, "et_wh_phone");
        tap(code);
        type(form, "A-2");
        await(() -> code.length() > "A-2-".length());
        // the first row of one mail number's chooser, the second row of the other's
        for (String[] chosen : new String[][]{{"ZT0000000001", "0"}, {"YT0000000002", "1"}}) {
            tap(view(form, "et_wh_mail_number"));
            type(form, chosen[0]);
            tap(phone);
            await(() -> chooser() != null);
            View row = ((ListView) find(chooser().getWindow().getDecorView(), chosen[0]).getParent().getParent()).getChildAt(Integer.parseInt(chosen[1]));
            String mobile = ((TextView) row.findViewById(R.id.tv_query_result_mobile)).getText().toString();
            StationData.Parcel parcel = data.find(x -> x.mailNo.equals(chosen[0]) && x.mobile.equals(mobile)).get(0);
            tap(row);
            await(() -> mobile.contentEquals(phone.getText()) && form.confirmButton.isEnabled());
            Thread.sleep(650);
            tap(form.confirmButton);
            await(() -> parcel.status == StationData.IN_STATION);
            // the form takes the answer (its reset) before the next mail number is typed
            await(() -> ((TextView) view(form, "et_wh_mail_number")).length() == 0);
            assertEquals(1, data.find(x -> x.mailNo.equals(chosen[0]) && x.status == StationData.ARRIVING).size());
        }
    }

    @Test
    public void takenCodeShowsOnlyItsRefusalWhileAFailingStationInfoAsksToRetry() throws Exception {
        StationData data = server.getData();
        // a parcel checked in on this weekday a week ago still holds today's first code of shelf 1-2
        String taken = "1-2-" + (LocalDate.now().getDayOfWeek().getValue() * 1000 + 1);
        data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", taken).checkInTime =
                Date.from(Instant.now().minus(Duration.ofDays(7)));
        Activity form = open();
        await(() -> helpDialog() != null);
        tap(find(helpDialog().getWindow().getDecorView(), "我知道了"));
        TextView code = view(form, "et_wh_sequence"), phone = view(form, "et_wh_phone");
        tap(code);
        type(form, "1-2");
        await(() -> taken.contentEquals(code.getText()));
        tap(view(form, "et_wh_mail_number"));
        type(form, "ZT0000000001");
        tap(phone);
        await(() -> "13900000001".contentEquals(phone.getText()));
        tap(view(form, "bt_wh_confirm"));
        // refused with the station's reason; the home stays as it was
        await(() -> ShadowToast.getLatestToast() != null && find(ShadowToast.getLatestToast().getView(), "取件码 " + taken + " 已被占用") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(retryDialog());
        assertEquals(StationData.ARRIVING, data.byMailNo("ZT0000000001").status);

        // the station's info refused when the home asks it again: its 重试/注销
        server.serve(p -> {
            throw new StationServer.BizException("FAIL_BIZ_STATION_NOT_EXIST", "站点不存在");
        }, "mtop.milavan.station.poststation.stationInfo.get");
        Robolectric.buildActivity(StationHomeActivityV2.class).setup();
        await(() -> retryDialog() != null);
        assertNotNull(find(retryDialog().getWindow().getDecorView(), "注销"));
        assertNotNull(find(retryDialog().getWindow().getDecorView(), "站点不存在"));
    }

    @Test
    public void helpMaskCoversTheFormUntilItsButton() throws Exception {
        server.getData().settings.put("unifiedSendMessage", "send_unified");
        Activity form = open();
        View mask = view(form, "warehouse_helpmask");
        await(mask::isShown);
        View button = view(form, "warehouse_helpmask_dismiss_button"), code = view(form, "et_wh_sequence");
        assertSame(mask, button.getParent());
        assertEquals(form.findViewById(android.R.id.content).getHeight(), mask.getHeight());
        // a finger on the 取件码 field lands on the mask
        int[] at = new int[2];
        code.getLocationInWindow(at);
        touch(code.getRootView(), at[0] + code.getWidth() / 2f, at[1] + code.getHeight() / 2f);
        assertFalse(code.hasFocus());

        tap(button);
        assertFalse(mask.isShown() || button.isShown());
        // the form takes the finger again
        tap(code);
        assertTrue(code.hasFocus());
    }

    /** Opens the campus check-in as its home entry does. */
    private Activity open() {
        assertTrue(Nav.from(home).forResult(26728).toUri("http://milavan.com/campus_warehouse"));
        opened = Robolectric.buildActivity(CampusWareHousingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return opened.get();
    }

    /** Fails when a shown field of the form holds one of the texts. */
    private static void assertNoFieldShows(Activity form, String... texts) {
        List<EditText> shown = new ArrayList<>();
        collect(form.getWindow().getDecorView(), shown);
        for (EditText field : shown) {
            assertFalse(field + " shows " + field.getText(), Arrays.asList(texts).contains(field.getText().toString()));
        }
    }

    /** Waits for the form's courier field: one shows, and reads 快递员 while empty; returns it. */
    private static TextView oneCourierField(Activity form) throws InterruptedException {
        TextView pda = view(form, "et_wh_company_courier"), phone = view(form, "et_wh_company_courier_phone");
        await(() -> pda.isShown() || phone.isShown());
        assertFalse(pda.isShown() && phone.isShown());
        assertEquals("快递员", (pda.isShown() ? pda : phone).getHint().toString());
        return pda.isShown() ? pda : phone;
    }

    /** The row of the last shown popup's list that holds the text, once laid out. */
    private static View row(String text) throws InterruptedException {
        View[] row = new View[1];
        await(() -> {
            row[0] = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
            while (row[0] != null && !(row[0].getParent() instanceof ListView)) row[0] = (View) row[0].getParent();
            return row[0] != null && row[0].getWidth() > 0;
        });
        return row[0];
    }

    /** The first entry's help dialog while it shows, or null. */
    private static Dialog helpDialog() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && find(d.getWindow().getDecorView(), "我知道了") != null).findFirst().orElse(null);
    }

    /** The chooser of a mail number's parcels while it shows, or null. */
    private static Dialog chooser() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && find(d.getWindow().getDecorView(), "请选择运单号") != null).findFirst().orElse(null);
    }

    /** The home's dialog that asks to retry the station's info or sign out, while it shows, or null. */
    private static Dialog retryDialog() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && find(d.getWindow().getDecorView(), "重试") != null).findFirst().orElse(null);
    }

    /** Types the text on the keys into the focused field, and lets a look-up answer. */
    private static void type(Activity form, String text) throws InterruptedException {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            form.getWindow().getDecorView().dispatchKeyEvent(key);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }
}
