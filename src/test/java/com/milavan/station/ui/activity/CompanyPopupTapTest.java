package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.utils.StationUtils;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The company and contract-area popups of the check-in screens, at a station that charges its
 * contract areas, tapped with a finger at 1080x1920 px: a tap on a row's name or on its 选择 fills
 * the field and closes the popup, the area's field and popup naming the 承包区; the community check-in: a shelf
 * past the station's refused, three parcels on shelf 1-2, the first on the code of the typed shelf, the others
 * on the codes the form proposes; and at a station that bills its couriers, the check-in asks the courier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CompanyPopupTapTest {
    @Rule
    public final TestName test = new TestName();
    private StationServer server;
    private ActivityController<StationHomeActivityV2> homeScreen;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        StationData data = StationData.sample();
        // the courier-bill test's station bills its couriers and charges no contract areas
        data.station.supportCourierBill = test.getMethodName().contains("CourierBill");
        data.station.supportExpressCharge = !data.station.supportCourierBill;
        // shelf and digit mode (货架+数字序号): the community check-in looks up a typed shelf's next code
        data.station.shelfMode = 3;
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        home = (homeScreen = Robolectric.buildActivity(StationHomeActivityV2.class)).setup().get();
        // this station's info, not one that an earlier screen left
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null
                && Integer.valueOf(3).equals(MilavanRuntime.getInstance().getStationInfo().getShelfMode())
                && StationUtils.isSupportCourierBill() == data.station.supportCourierBill);
        // the home asks for its popups once its device is registered: the first shows there before a screen opens
        await(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "服务协议更新") != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
        // a home left alive would answer the next test's station info too, and register its device again
        homeScreen.pause().stop().destroy();
    }

    @Test
    public void communityAndCupboardPopupsFillTheirFields() throws Exception {
        for (String[] screen : new String[][]{
                {"http://station.example/community_warehouse", "et_wh_company", "et_wh_company_express_phone"},
                {"http://station.example/new_cupborad", "cupborad_et_wh_company", "cupborad_et_wh_express"}}) {
            Activity form = open(screen[0]);
            TextView company = view(form, screen[1]);
            TextView area = view(form, screen[2]);
            assertEquals("承包区", area.getHint().toString());

            // ZTO by its name: its first of two areas is taken, the other picked by its 选择
            pick(form, company, "ZTO Express", false);
            await(() -> "ZTO 西湖承包区".contentEquals(area.getText()) && area.isShown());
            pick(form, area, "ZTO 滨江承包区", true, "选择承包区");
            assertEquals("ZTO 滨江承包区", area.getText().toString());

            // STO, picked by its 选择, replaces ZTO; it has no areas to choose
            pick(form, company, "STO Express", true);
            await(() -> !area.isShown());
            assertEquals("", area.getText().toString());
        }
    }

    @Test
    public void olderCheckInCompanyIsPickedByTouch() throws Exception {
        Activity form = open("http://app.example/warehouse");
        TextView company = view(form, "et_wh_company");
        pick(form, company, "YTO Express", false);
        pick(form, company, "ZTO Express", true);
    }

    @Test
    public void communityCheckInTakesThreeParcelsOnAShelfOnTheCodesItProposes() throws Exception {
        StationData data = server.getData();
        Activity form = open("http://station.example/community_warehouse");
        TextView mailNo = view(form, "et_wh_mail_number");
        TextView phone = view(form, "et_wh_phone");
        TextView code = view(form, "et_wh_sequence");
        assertTrue(view(form, "warehousing_titlebar").getBottom() <= view(form, "bt_wh_confirm").getTop());
        // a shelf the station has not (9 of its 3) first: not looked up, refused; then shelf 1-2 typed
        // takes the station's first code of the day's thousand (weekday x 1000), and each check-in
        // leaves the form's next code in the field
        int day = LocalDate.now().getDayOfWeek().getValue();
        String[] parcels = {"ZT0000000001", "ZT0000000001", "YT0000000002", "ST0000000003"};
        for (int i = 0; i < parcels.length; i++) {
            String parcel = parcels[i];
            if (i < 2) {
                tap(view(form, "reset_button"));
                settle();
                tap(code);
                assertTrue(code.hasFocus());
                type(form, i == 0 ? "9-1" : "1-2");
            }
            String shown = i == 0 ? "9-1" : "1-2-" + (day * 1000 + i);
            await(() -> shown.contentEquals(code.getText()));
            tap(mailNo);
            type(form, parcel);
            // the finger on the mobile field ends the mail number: its look-up fills the form
            tap(phone);
            await(() -> data.byMailNo(parcel).mobile.contentEquals(phone.getText()));
            ShadowToast.reset();
            // as a user does, the tap waits for 确认入库 to turn on (the form's last answers come in after the phone)
            View confirm = view(form, "bt_wh_confirm");
            await(confirm::isEnabled);
            tap(confirm);
            if (i == 0) {
                await(() -> toast("请输入正确的货架号"));
                assertEquals(StationData.ARRIVING, data.byMailNo(parcel).status);
                continue;
            }
            await(() -> toast("入库成功"));
            assertEquals(StationData.IN_STATION, data.byMailNo(parcel).status);
            assertEquals(shown, data.byMailNo(parcel).shelfCode);
        }
    }

    @Test
    public void communityCheckInAtACourierBillStationNeedsItsCourier() throws Exception {
        StationData data = server.getData();
        Activity form = open("http://station.example/community_warehouse");
        TextView code = view(form, "et_wh_sequence");
        TextView phone = view(form, "et_wh_phone");
        TextView courier = view(form, "et_wh_company_courier_phone");
        View confirm = view(form, "bt_wh_confirm");
        tap(code);
        type(form, "1-2");
        await(() -> code.getText().toString().startsWith("1-2-"));
        tap(view(form, "et_wh_mail_number"));
        type(form, "YT0000000002");
        tap(phone);
        await(() -> "13900000002".contentEquals(phone.getText()));
        // YTO has two couriers: the field shows empty, and without a courier 确认入库 stays off
        await(courier::isShown);
        settle();
        assertEquals("", courier.getText().toString());
        assertFalse(confirm.isEnabled());
        // one chosen by a finger in the courier popup lets the parcel in
        tap(courier);
        await(() -> top() != form.getWindow().getDecorView() && find(top(), "Chen Jie") != null && find(top(), "Chen Jie").isShown());
        tap(find(top(), "Chen Jie"));
        await(() -> "Chen Jie".contentEquals(courier.getText()) && confirm.isEnabled());
        tap(confirm);
        await(() -> toast("入库成功"));
        assertEquals(StationData.IN_STATION, data.byMailNo("YT0000000002").status);
    }

    private static boolean toast(String text) {
        return ShadowToast.getLatestToast() != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && find(ShadowToast.getLatestToast().getView(), text) != null);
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

    /** Opens the field's popup by a tap (it shows the titles), taps the row's name or its 选择: the field shows the row, the popup is gone. */
    private static void pick(Activity form, TextView field, String row, boolean onSelect, String... title) throws Exception {
        tap(field);
        await(() -> top() != form.getWindow().getDecorView() && find(top(), row) != null && find(top(), row).isShown());
        for (String t : title) assertNotNull(t, find(top(), t));
        View name = find(top(), row);
        tap(onSelect ? find((View) name.getParent(), "选择") : name);
        await(() -> row.contentEquals(field.getText()));
        assertSame(form.getWindow().getDecorView(), top());
    }

    /** A finger's touch, down and up, at the centre of a view in sight in its window. */
    private static void tap(View view) {
        assertNotNull(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " at " + at[1] + " of " + root.getHeight(), view.isShown() && view.getHeight() > 0
                && at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight());
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The root of the shown window on top: a popup while one shows. */
    @SuppressWarnings("unchecked")
    private static View top() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            for (int i = roots.size() - 1; i > 0; i--) {
                if (roots.get(i).getVisibility() == View.VISIBLE) return roots.get(i);
            }
            return roots.get(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Activity open(String url) throws Exception {
        assertTrue(url, Nav.from(home).toUri(url));
        android.content.Intent intent = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        settle();
        // the screen's loading mask is gone once its station info answered
        await(() -> top() == screen.getWindow().getDecorView());
        return screen;
    }

    /** Lets the answers that come in the background (the screen's company list, a look-up) arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }
}
