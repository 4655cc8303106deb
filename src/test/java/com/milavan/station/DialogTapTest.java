package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.contrast;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.WVWebView;
import android.text.Layout;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.milavan.joystick.channel.VehicleControlModule;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.delivery.ScanToDeliveryActivity;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.sensor.SensorHelper;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.host.Screens;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.ocr.component.factory.camerax.CameraXView;
import com.milavan.station.permission.PermissionActivity;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.station.ui.campus.activity.CampusWareHousingActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StationData;
import server.StationServer;

/**
 * The home's first popup (CommonGlobalPopDialog) and check-in's printer dialog
 * (StationCommonDialog) at 1080x1920 px, tapped with a finger at each button's centre: the
 * popup's title stands above its message and 同意 answers it; the printer dialog's buttons stand
 * side by side in a window no higher than its content, whole and centred, and each does its job.
 * The permission dialogs of a web page's remote control and of the station's location request read
 * their words, and 确定 asks Android; 扫码派送 asks for the camera and, given it, decodes again
 * after a pause. The CustomDialogs of the campus check-in (its first entry's help, its chooser of a
 * mail number's parcels) are read whole within the window and close by a finger. The check-in's
 * printer list and the account SDK's text dialog draw their words on their own opaque panel, and
 * the list's close mark shows and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DialogTapTest {
    private static final String NOT_CONNECTED = "打印机未连接，请先连接打印机";
    private StationServer server;
    private StationData data;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    @Test
    public void homePopupAndPrinterDialogAnswerAFingerTap() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);

        // the home's first popup: title above message, 同意 answers it and closes it
        Dialog popup = awaitDialog("服务协议更新");
        View title = find(popup.getWindow().getDecorView(), "服务协议更新");
        View message = find(popup.getWindow().getDecorView(), "驿站服务协议已更新，请阅读后确认。");
        assertTrue(bottom(title) <= top(message));
        assertTrue(bottom(message) <= top(find(popup.getWindow().getDecorView(), "同意")));
        tap(popup, "同意");
        await(() -> data.popups.get(0).action != null);
        assertFalse(popup.isShowing());
        // the server's answer is the next popup, with its one button
        tap(awaitDialog("春节收件安排"), "我知道了");
        await(() -> data.popups.get(1).action != null);

        // check-in, once the home has its printer template, with no printer bonded: 连接打印机
        // opens the printer search
        await(BluetoothPrinterHelper::isEnable);
        Activity checkIn = openCheckIn(home);
        Dialog printer = awaitDialog(NOT_CONNECTED);
        View connect = find(printer.getWindow().getDecorView(), "连接打印机");
        View close = find(printer.getWindow().getDecorView(), "关闭");
        assertEquals(top(connect), top(close));
        assertTrue(right(close) <= left(connect));
        assertTrue(printer.getWindow().getDecorView().getHeight() < home.getWindow().getDecorView().getHeight() / 2);
        View text = find(printer.getWindow().getDecorView(), NOT_CONNECTED);
        assertEquals(left(text), printer.getWindow().getDecorView().getWidth() - right(text), 1);
        assertTrue(left(close) > 0 && right(connect) < printer.getWindow().getDecorView().getWidth());
        tap(printer, "连接打印机");
        assertFalse(printer.isShowing());
        Intent search = shadowOf(checkIn).getNextStartedActivity();
        if (search == null) search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(search);
        assertTrue(search.getExtras().toString(), search.getExtras().toString().contains("device_scan_printer"));
        assertTrue(BluetoothPrinterHelper.isUserEnable());

        // opened again: 关闭 turns the printer off
        openCheckIn(home);
        Dialog again = awaitDialog(NOT_CONNECTED);
        tap(again, "关闭");
        assertFalse(again.isShowing());
        assertFalse(BluetoothPrinterHelper.isUserEnable());
    }

    @Test
    public void permissionDialogsReadTheirWordsAndAskAndroid() throws Exception {
        // a web page of the app connects the remote control with no location or Wi-Fi permission
        Bundle extras = new Bundle();
        extras.putString("url", "https://h5.example/station/vehicle.html");
        assertTrue(Nav.from(RuntimeEnvironment.getApplication()).withExtras(extras).toUri("http://station.example/new_webview"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        await(() -> WVPluginManager.getPluginClass(VehicleControlModule.TAG) != null);
        WVJsBridge.JsInterface page = (WVJsBridge.JsInterface) shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("__windvane__");
        page.call(VehicleControlModule.TAG, "notifyChannelConnect", "{\"vehicleId\":\"V1\",\"port\":9500}", "1");
        Dialog netcom = awaitDialog("为了您正常使用驿网通-遥控器，请允许获取位置信息");
        View cancel = find(netcom.getWindow().getDecorView(), "取消");
        View confirm = find(netcom.getWindow().getDecorView(), "确定");
        assertEquals(top(cancel), top(confirm));
        assertTrue(right(cancel) <= left(confirm));
        tap(netcom, "取消");
        assertFalse(netcom.isShowing());
        assertEquals("您拒绝了驿网通-遥控器所必要的权限，遥控器相关功能将无法使用", ShadowToast.getTextOfLatestToast());

        // the foundation location request (as its SensorModule makes it) on the same screen:
        // 确定 alone, which asks Android; refused, the request says so and its caller hears it
        JSONObject[] refused = new JSONObject[1];
        SensorHelper.getGpsLocationAsync(web, false, new Callback<JSONObject, JSONObject>() {
            @Override
            public void success(JSONObject object) {
            }

            @Override
            public void error(JSONObject object) {
                refused[0] = object;
            }
        });
        Dialog location = awaitDialog("请授权驿站掌柜获取你的位置信息，如未授权，将影响相关功能");
        tap(location, "确定");
        assertFalse(location.isShowing());
        Activity grantor = answer(web, false, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(grantor.isFinishing());
        assertTrue(toast("已经拒绝授权，该功能将无法使用"));
        assertEquals("permissionDenied", refused[0].getString("errMsg"));

        // the remote control asked again: 确定 asks Android for location and Wi-Fi; granted, it
        // goes on
        page.call(VehicleControlModule.TAG, "notifyChannelConnect", "{\"vehicleId\":\"V1\",\"port\":9500}", "2");
        tap(awaitDialog("为了您正常使用驿网通-遥控器，请允许获取位置信息"), "确定");
        assertTrue(answer(web, true, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE).isFinishing());
        assertEquals("已允许遥控器必要权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanToDeliveryAsksForTheCameraAndSaysWhenRefused() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        assertTrue(Nav.from(home).toUri("http://station.example/scan_to_delivery"));
        Activity scan = Robolectric.buildActivity(ScanToDeliveryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        answer(scan, false, Manifest.permission.CAMERA);
        assertTrue(toast("相机权限未开启，请到系统-设置去授权"));
    }

    @Test
    public void scanToDeliveryScansAgainAfterAPauseWithoutAStop() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        assertTrue(Nav.from(home).toUri("http://station.example/scan_to_delivery"));
        ActivityController<ScanToDeliveryActivity> screen = Robolectric.buildActivity(ScanToDeliveryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        answer(screen.get(), true, Manifest.permission.CAMERA);
        // the camera view in the scanner's place: a window over the screen pauses its decoding,
        // and back on top (paused, never stopped) it decodes again
        CameraXView camera = (CameraXView) ((ViewGroup) screen.get().findViewById(R.id.scanner_container)).getChildAt(0);
        screen.pause();
        assertFalse(camera.isPreviewing());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isPreviewing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured with real fonts: a cut text shows
    public void checkInHelpAndMailChooserAreReadWholeAndCloseByAFinger() throws Exception {
        // the upgraded client asks the station's info, which has no message setting; a second
        // company's parcel under YT0000000002
        data.station.partnerVersionClient = 1;
        data.addArriving("YT0000000002", "3", "Zhang Wei", "13900000004");
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        // (an earlier test's base client station read again as the upgraded one)
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null && !MilavanRuntime.getInstance().isBaseClientVersion());
        assertTrue(Nav.from(home).forResult(26728).toUri("http://station.example/campus_warehouse"));
        Activity form = Robolectric.buildActivity(CampusWareHousingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        Dialog help = awaitDialog("扫描运单号，填写手机号和货架号后入库");
        readWhole(help, "扫描运单号，填写手机号和货架号后入库", "我知道了");
        tap(help, "我知道了");
        assertFalse(help.isShowing());

        // the mail number ended by a finger on the mobile field: the chooser names both parcels
        Screens.tap(form.findViewById(R.id.et_wh_mail_number));
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("YT0000000002".toCharArray())) {
            form.getWindow().getDecorView().dispatchKeyEvent(key);
        }
        Screens.tap(form.findViewById(R.id.et_wh_phone));
        Dialog chooser = awaitDialog("请选择运单号");
        readWhole(chooser, "请选择运单号", "YTO Express", "STO Express");
        View close = chooser.findViewById(R.id.title_close);
        assertTrue(left(close) >= right(find(chooser.getWindow().getDecorView(), "请选择运单号")) && right(close) <= chooser.getWindow().getDecorView().getWidth());
        Screens.tap(close);
        assertFalse(chooser.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as pixels: what shows through shows
    public void printerListAndAccountDialogDrawTheirOwnPanels() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        await(BluetoothPrinterHelper::isEnable);
        Activity checkIn = openCheckIn(home);
        tap(awaitDialog(NOT_CONNECTED), "关闭");

        // the title bar's printer mark opens the printer list over the form: the form doesn't show
        // through, 添加打印机 reads on the panel, and the close mark shows and closes the list
        Screens.tap(checkIn.findViewById(R.id.tv_titlebar_second_right));
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        View panel = list.getContentView();
        Bitmap drawn = opaque(panel);
        int colour = drawn.getPixel(panel.getWidth() - 1, panel.getHeight() - 1);
        assertTrue(contrast(((TextView) find(panel, "添加打印机")).getCurrentTextColor(), colour) >= 4.5);
        View close = panel.findViewById(R.id.img_close);
        assertTrue(close.isShown() && left(close) >= 0 && right(close) <= 1080 && bottom(close) <= 1920);
        assertTrue(contrast(drawn.getPixel(left(close) - left(panel) + close.getWidth() / 2, top(close) - top(panel) + close.getHeight() / 2), colour) >= 3);
        Screens.tap(close);
        assertFalse(list.isShowing());

        // the account SDK's text dialog, its window made see-through: its words on its own panel
        new DialogUtil(checkIn).showAlertTextDialog("修改成功提示", "姓名已变更为您的真实姓名。", "我知道了", null, false, null, null);
        TextView desc = (TextView) find(awaitDialog("修改成功提示").getWindow().getDecorView(), "姓名已变更为您的真实姓名。");
        View root = (View) desc.getParent();
        Bitmap account = opaque(root);
        assertTrue(contrast(desc.getCurrentTextColor(), account.getPixel(root.getWidth() - 1, root.getHeight() - 1)) >= 4.5);
    }

    /** The view drawn; each of its pixels is opaque. */
    private static Bitmap opaque(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) assertEquals(x + "," + y, 0xFF, Color.alpha(drawn.getPixel(x, y)));
        }
        return drawn;
    }

    /** Each text of the dialog is laid out whole: all its lines shown, none cut short, within the screen. */
    private static void readWhole(Dialog dialog, String... texts) {
        View decor = dialog.getWindow().getDecorView();
        for (String text : texts) {
            TextView view = (TextView) find(decor, text);
            Layout layout = view.getLayout();
            String at = text + " at " + left(view) + "," + top(view) + " " + view.getWidth() + "x" + view.getHeight();
            assertTrue(at, view.isShown() && view.getWidth() > 0 && left(view) >= 0 && right(view) <= Math.min(1080, decor.getWidth())
                    && bottom(view) <= Math.min(1920, decor.getHeight()));
            assertTrue(at + " needs " + layout.getHeight(), layout.getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom());
            for (int line = 0; line < layout.getLineCount(); line++) {
                assertEquals(at, 0, layout.getEllipsisCount(line));
            }
        }
    }

    /** Whether a toast showed the text, in its own view or as a plain toast. */
    private static boolean toast(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && find(t.getView(), text) != null) return true;
        }
        return ShadowToast.showedToast(text);
    }

    /**
     * The permission screen the caller opened asks Android for the permissions named; Android's
     * answer (granted or refused) goes back to it. As on a phone, one the manifest doesn't declare
     * is refused.
     */
    private static Activity answer(Activity caller, boolean grant, String... named) throws Exception {
        Intent ask = shadowOf(caller).getNextStartedActivity();
        if (ask == null) ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        Activity grantor = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(grantor).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(named)));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String[] declared = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean given = grant && Arrays.asList(declared).contains(asked.requestedPermissions[i]);
            results[i] = given ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (given) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions[i]);
        }
        grantor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return grantor;
    }

    private static WVWebView webView(View view) {
        if (view instanceof WVWebView) return (WVWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WVWebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The check-in screen as the home's 入库 entry opens it. */
    private static Activity openCheckIn(Activity home) {
        View entry = find(home.getWindow().getDecorView(), "入库");
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        entry.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(InPackageActivityV2.class, intent).setup().get();
    }

    /** A finger's touch, down and up, at the centre of the button with this text. */
    private static void tap(Dialog dialog, String text) {
        View decor = dialog.getWindow().getDecorView();
        View button = find(decor, text);
        assertTrue(text, button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        float x = left(button) + button.getWidth() / 2f;
        float y = top(button) + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        decor.dispatchTouchEvent(down);
        decor.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int left(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    private static int right(View v) {
        return left(v) + v.getWidth();
    }

    private static int bottom(View v) {
        return top(v) + v.getHeight();
    }

    /** The shown dialog with the text, once it shows and is laid out. */
    private static Dialog awaitDialog(String text) throws InterruptedException {
        await(() -> showing(text) != null && showing(text).getWindow().getDecorView().getHeight() > 0);
        return showing(text);
    }

    private static Dialog showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        return null;
    }
}
