package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.find;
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
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.util.BuildingCodeDialog;
import app.util.EstateSwitchStore;
import app.util.KeyValueStore2;
import server.StationData;
import server.StationServer;

/**
 * 扫码派送 (/scan_to_delivery_v2) after a staff sign-in: the receiver behind the eye icon, a scan
 * with the building code check on, a row's actions (异常原因, 已取件, 联系用户, 标记签收方式), a
 * building basket's batch scan-out with its smart voice call, and the estate and building filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScanDeliveryTest {
    private StationServer server;
    private StationData data;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        // a device whose title-bar switches (building code check, smart voice) are off
        new EstateSwitchStore(home).setValidateSwitch(false);
        KeyValueStore2.of(home).put("smartVoice", false);
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    /** Opens the delivery screen by its route and waits for its first rows. */
    private ActivityController<? extends Activity> open() throws Exception {
        assertTrue(Nav.from(home).toUri("http://station.example/scan_to_delivery_v2"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        awaitText(screen.get().getWindow().getDecorView(), "货架 A-1");
        return screen;
    }

    private static void awaitText(View root, String text) throws InterruptedException {
        await(() -> find(root, text) != null);
    }

    /** What a scanner gun does: the whole code lands in the input at once. */
    private static void scan(Activity a, String code) {
        EditText input = a.findViewById(a.getResources().getIdentifier("et_baqiang_input", "id", a.getPackageName()));
        input.setText("");
        input.setText(code);
    }

    /** The list row of a mail number. */
    private static View row(Activity a, String mailNo) {
        RecyclerView list = a.findViewById(a.getResources().getIdentifier("rv_list", "id", a.getPackageName()));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), mailNo) != null) return list.getChildAt(i);
        }
        throw new AssertionError(mailNo);
    }

    /** Taps the text as a user would: the view itself or the row around it that takes the tap. */
    private static void tap(View root, String text) throws InterruptedException {
        awaitText(root, text);
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest shown dialog that shows the text. */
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

    private static void tapIn(String text) throws InterruptedException {
        tap(dialogWith(text), text);
    }

    /** Whether a toast showed the text, as a plain toast or in its own view. */
    private static boolean toast(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && find(t.getView(), text) != null) return true;
        }
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    private StationData.HomeOrder order(String mailNo) {
        return data.homeOrder(data.byMailNo(mailNo));
    }

    private boolean out(String mailNo) {
        synchronized (data) {
            return data.deliveries.stream().anyMatch(v -> v.parcel.mailNo.equals(mailNo));
        }
    }

    @Test
    // a screen tall enough for every row below the scanner area, so none is left unbound below the fold
    @Config(qualifiers = "w360dp-h1600dp")
    public void theEyeShowsTheReceiverAndACheckedScanTakesTheParcelOut() throws Exception {
        // the station without smart voice: the title bar's switch is the building code check
        data.smartVoice = false;
        data.checkIn("ZT0000000009", "1", null, "Zhao Lei", "13900000009", "A-1");
        Activity a = open().get();
        View root = a.getWindow().getDecorView();
        awaitText(root, "Li Lei 139****0001");
        row(a, "ZT0000000001").findViewById(a.getResources().getIdentifier("iv_order_eye", "id", a.getPackageName())).performClick();
        awaitText(root, "Li Lei 13900000001");

        tap(root, "楼栋码校准");
        scan(a, "YT0000000002");
        await(() -> out("YT0000000002"));
        // a receiver with no building: the scan waits for one to be picked
        scan(a, "ZT0000000009");
        await(() -> ShadowDialog.getLatestDialog() instanceof BuildingCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(out("ZT0000000009"));
        scan(a, "NO0000000000");
        await(() -> toast("运单 NO0000000000 不在本站"));
    }

    @Test
    public void aRowsMoreKeysMarkAnExceptionAndPickTheParcelOut() throws Exception {
        Activity a = open().get();
        tap(row(a, "ZT0000000001"), "更多");
        tapIn("异常原因");
        tapIn("用户不在家");
        tapIn("确定");
        await(() -> "1".equals(order("ZT0000000001").exceptionCode));
        await(() -> toast("成功发起异常标记"));

        tap(row(a, "YT0000000002"), "更多");
        tapIn("已取件");
        await(() -> order("YT0000000002").pickedOut);
        await(() -> toast("转自提挑出成功"));
        // picked out: the parcel waits on the shelf and no longer in the delivery list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        await(() -> find(a.getWindow().getDecorView(), "YT0000000002") == null);
        assertEquals(StationData.IN_STATION, data.byMailNo("YT0000000002").status);
    }

    @Test
    public void callingTheReceiverBindsTheSecretNumberFirstThenMarksTheSignType() throws Exception {
        ActivityController<? extends Activity> screen = open();
        Activity a = screen.get();
        tap(row(a, "ZT0000000001"), "联系用户");
        // no secret number yet: the station binds one
        EditText mobile = (EditText) ((ViewGroup) find(dialogWith("请输入手机号"), "请输入手机号").getParent()).getChildAt(1);
        mobile.setText("123");
        tapIn("确定");
        await(() -> toast("手机号格式不正确"));
        assertNull(data.secretMobile);
        tap(row(a, "ZT0000000001"), "联系用户");
        dialogWith("请输入手机号");
        mobile.setText("13800001111");
        tapIn("确定");
        await(() -> "13800001111".equals(data.secretMobile));

        shadowOf(a).clearNextStartedActivities();
        tap(row(a, "ZT0000000001"), "联系用户");
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("tel:13900000001", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("已电联", order("ZT0000000001").contactResult);

        // back from the call: the sign-for type of the receiver, whose phone shows in full on a tap
        screen.pause().resume();
        tapIn("139****0001");
        dialogWith("13900000001");
        tapIn("家门口");
        tapIn("确定");
        await(() -> "10".equals(order("ZT0000000001").signType));
        await(() -> toast("签收方式已标记"));

        // none picked for the other parcel
        tap(row(a, "YT0000000002"), "标记签收方式");
        dialogWith("139****0002");
        tapIn("确定");
        await(() -> toast("请选择签收方式"));
        assertNull(order("YT0000000002").signType);
    }

    @Test
    public void aBuildingBasketScansOutItsParcelsAndCallsTheirReceivers() throws Exception {
        data.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", "A-1");
        StationData.HomeOrder marked = order("ZT0000000011");
        marked.exceptionCode = "1";
        marked.exceptionDesc = "用户不在家";
        Activity a = open().get();
        View root = a.getWindow().getDecorView();
        tap(root, "智能电联");
        scan(a, "un_XF");
        tapIn("确认");
        await(() -> out("ZT0000000001") && out("YT0000000002"));
        await(() -> data.smartVoiceCalls.contains("13900000001") && data.smartVoiceCalls.contains("13900000002"));
        // the parcel marked with an exception stays back, listed under the basket
        assertFalse(out("ZT0000000011"));
        assertFalse(out("ST0000000003"));
        awaitText(root, "幸福小区");
        awaitText(root, "扫派失败");
        awaitText(root, "ZT0000000011");

        scan(a, "bn_NOPE");
        await(() -> toast("楼栋码 bn_NOPE 不存在"));
    }

    @Test
    public void moreFiltersPickAnEstatesBuilding() throws Exception {
        data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", "A-1");
        Activity a = open().get();
        View root = a.getWindow().getDecorView();
        awaitText(root, "ST0000000003");
        tap(root, "更多筛选");
        tapIn("选择小区楼栋");
        tapIn("幸福小区");
        tapIn("2幢");
        tapIn("确定");
        tapIn("确定");
        await(() -> find(root, "ZT0000000001") == null && find(root, "ST0000000003") == null);
        awaitText(root, "YT0000000002");
    }
}
