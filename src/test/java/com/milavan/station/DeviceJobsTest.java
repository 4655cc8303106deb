/*
 * Runs the app's device, Weex page, feedback, camera list, user menu, send order, plugin report
 * and Bluetooth Wi-Fi setup code under Robolectric against a local StationServer bound to a free
 * port. Each test gets a fresh server, whose address goes into the mtop.baseUrl system property,
 * while the welcome-and-consent start runs only on the first setUp in which the static started
 * flag is still false. Asynchronous results are awaited with waitFor, which polls a condition
 * while advancing the main looper, or with idle, which advances it a fixed second. They come back
 * through callbacks, a main-looper Handler, or EventBus onEvent methods that fill pluginAnswers.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.deadline;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.commonlibrary.fragment.StationSentFragment;
import com.milavan.commonlibrary.net.dto.SentPackageDTO;
import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.one.common.oneapp.ui.menu.UserMenuActivity;
import com.milavan.station.common_business.utils.operation.DeviceLifecycleManager;
import com.milavan.station.constants.AppConstants;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDevicePlugincollectResponse;
import com.milavan.station.foundation.toolkit.permission.auth.GlobalAuthDialogActivity;
import com.milavan.station.phone.ding.BleClientUitl;
import com.milavan.station.phone.weex.STWXPageActivity;
import com.milavan.station.ui.activity.FeedbackActivity;
import com.milavan.station.ui.activity.MonitorDeveiceListActivity;
import com.milavan.station.ui.WelcomeActivity;
import com.milavan.station.ui.presenter.StationPluginPresenter;
import com.milavan.station.utils.SearchPluginRunnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.DeviceRegisterCallback;
import app.util.OperationRecord;
import app.util.SendRecordListLoader;
import de.greenrobot.event.EventBus;
import server.StationData;
import server.StationServer;

/**
 * The device, hybrid, send and feedback jobs against the station server stand-in: device
 * registration, the Weex container's render failure, feedback, the camera list, the user menu,
 * a send order and the report of the installed app and plugin packages.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Static, so it outlives the per-test instances JUnit creates; setUp sets it after the first
     * successful consent.
     */
    private static boolean started;
    private StationServer server;
    private Application app;
    /**
     * Filled by the two onEvent methods while the plugin test is registered on EventBus; that test
     * reads and removes entries in arrival order.
     */
    private final List<Object> pluginAnswers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // start(0) binds any free port and its result is used as the port, so each test points the
        // client at its own server.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        if (!started) {
            // the program starts once per process (a JVM per test class), behind the consent
            consent();
            idle();
            started = true;
        }
    }

    @After
    public void tearDown() {
        // The server is started again in the next setUp, so stopping it here keeps ports and
        // threads from piling up across tests.
        server.stop();
    }

    @Test
    public void deviceRegistersThenIsFoundAgain() throws Exception {
        // Slot 0 takes the DeviceLifecycleManager outcomes and slot 1 the direct IOTDeviceManager
        // one, so the two flows never overwrite each other.
        String[] outcome = new String[2];
        DeviceRegisterCallback callback = new DeviceRegisterCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(String token, String reason) {
                // Storing the token, not a fixed marker, makes a failed assertEquals("ok", ...)
                // report what the failure carried.
                outcome[0] = token;
            }
        };
        DeviceLifecycleManager.getInstance().registerDevice(app, callback);
        waitFor(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        DeviceInfo device = IOTDeviceManager.getInstance().getDeviceInfo();
        String secret = IOTDeviceManager.getInstance().getDeviceSecret();
        assertNotNull(device.getDeviceToken());
        assertFalse(secret.isEmpty());

        // Cleared so waitFor below waits for the second registration's answer instead of seeing
        // the first one's.
        outcome[0] = null;
        DeviceLifecycleManager.getInstance().registerDevice(app, callback);
        waitFor(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        // A second registration must keep the first secret, showing that the device already on
        // record is reused.
        assertEquals(secret, IOTDeviceManager.getInstance().getDeviceSecret());

        BusinessDeviceInfo info = new BusinessDeviceInfo();
        IOTDeviceManager.getInstance().registerDevice(app, "", info, new IOTDeviceManager.RegisterCallback() {
            @Override
            public void onError(String msg, String code) {
                outcome[1] = code;
            }

            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                outcome[1] = "ok";
            }
        });
        // Checked straight after the call with no waitFor, so the empty second argument and blank
        // BusinessDeviceInfo must be refused before registerDevice returns.
        assertEquals("PARAM_PRODUCT_ERROR", outcome[1]);
    }

    @Test
    public void weexContainerShowsItsRenderFailure() throws Exception {
        Activity page = Robolectric.buildActivity(STWXPageActivity.class, new Intent(app, STWXPageActivity.class)
                .setData(Uri.parse("https://cdn.example/wireless_station/check_library/1.5.0/page/library_list.vue.js"))).setup().get();
        idle();
        // The screen stays open and shows the diagnose component with a reload text, so a failed
        // render is handled inside the container.
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(id("network_diagnose_component")).isShown());
        assertNotNull(find(page.getWindow().getDecorView(), "重新加载"));
    }

    @Test
    public void feedbackSubmitClosesTheScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The first submit has no text entered; the screen must stay open and a dialog must show.
        screen.findViewById(id("submit_feed")).performClick();
        idle();
        assertFalse(screen.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) screen.findViewById(id("feedback_content"))).setText("扫描枪很好用");
        screen.findViewById(id("submit_feed")).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void monitorListShowsTheCamerasOfEachRecorder() throws Exception {
        Activity list = Robolectric.buildActivity(MonitorDeveiceListActivity.class,
                new Intent(app, MonitorDeveiceListActivity.class).putExtra("channel", "station")).setup().get();
        idle();
        // Each idle moves the looper clock one second; the second run gives loads posted by the
        // first pass time to finish before the cameras are looked up.
        idle();
        for (String camera : new String[]{"摄像头 1-1", "摄像头 1-2", "摄像头 2-1", "摄像头 2-2"}) {
            assertNotNull(camera, find(list.getWindow().getDecorView(), camera));
        }
    }

    @Test
    public void userMenuListsTheAccountsEntries() throws Exception {
        Bundle saved = new Bundle();
        saved.putString(UserMenuActivity.USER_ID, "2001");
        // The bundle goes in as saved state through create(saved), which is where this screen is
        // made to find USER_ID, not in an intent.
        UserMenuActivity menu = Robolectric.buildActivity(UserMenuActivity.class).create(saved).start().resume().visible().get();
        idle();
        assertTrue(shows(menu.getWindow().getDecorView(), "包裹查询"));
        assertTrue(shows(menu.getWindow().getDecorView(), "意见反馈"));

        // A user id the server has no menu for must leave the entries out.
        UserMenuActivity unknown = Robolectric.buildActivity(UserMenuActivity.class).create(bundleOf("9999")).start().resume().visible().get();
        idle();
        assertFalse(shows(unknown.getWindow().getDecorView(), "包裹查询"));
    }

    @Test
    public void sendOrderQuotesThePriceAndIsListed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StationSentFragment form = new StationSentFragment();
        SentPackageDTO station = new SentPackageDTO();
        station.setStationId(1001L);
        station.setStationName("Station 1001");
        station.setContentList(new String[]{"文件", "日用品"});
        Bundle args = new Bundle();
        args.putSerializable(StationSentFragment.SENT_PACKAGE_ARGS_KEY, station);
        form.setArguments(args);
        // commitNow attaches the form synchronously, so its views exist before the
        // onActivityResult calls below fill them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // Request codes 500 and 400 each hand back one address, with areas 330106 and 330105; with
        // both in place the form quotes the reference price checked next.
        form.onActivityResult(500, Activity.RESULT_OK, new Intent().putExtra("infoData", address("张三", "330106")));
        form.onActivityResult(400, Activity.RESULT_OK, new Intent().putExtra("infoData", address("李四", "330105")));
        idle();
        assertNotNull(find(host.getWindow().getDecorView(), "参考价格：1公斤8元，续重2元"));
        host.findViewById(id("st_sent_package_sumbit_btn")).performClick();
        idle();

        List<OperationRecord> records = new ArrayList<>();
        // Bound to the main looper, so handleMessage runs while idle() advances it; only message
        // 80022 carries the record list.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 80022) records.addAll((List<OperationRecord>) msg.obj);
            }
        };
        new SendRecordListLoader(handler, host).requestSendRecords(false, 1, SendRecordListLoader.PAGE_SIZE);
        idle();
        // Exactly one record is expected: the order just submitted, its code starting with SO
        // followed by station 1001.
        assertEquals(1, records.size());
        assertTrue(records.get(0).getCode().startsWith("SO1001"));
    }

    @Test
    public void installedPackagesAreReportedAndAnEmptyReportIsRefused() throws Exception {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AppConstants.PLUGIN_PACKAGE_NAME;
        plugin.applicationInfo = new ApplicationInfo();
        // Installing a package under the plugin name gives SearchPluginRunnable an installed
        // plugin to find and report.
        shadowOf(app.getPackageManager()).installPackage(plugin);
        StationPluginPresenter presenter = new StationPluginPresenter();
        // Registering the test object routes the onEvent methods below; the finally block
        // unregisters it so later tests in the same process get no stray events.
        EventBus.getDefault().register(this);
        try {
            // as the home runs it once the device is registered
            new SearchPluginRunnable(app, presenter).run();
            waitFor(() -> !pluginAnswers.isEmpty());
            // remove(0) empties the list again, so the next waitFor waits for the answer to the
            // empty upload rather than this one.
            assertTrue(pluginAnswers.remove(0) instanceof MtopMilavanStationPoststationDevicePlugincollectResponse);
            presenter.upLoadLocalData("");
            waitFor(() -> !pluginAnswers.isEmpty());
            assertEquals("FAIL_BIZ_PARAM_ERROR", ((MtopErrorEvent) pluginAnswers.get(0)).getRetCode());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(MtopMilavanStationPoststationDevicePlugincollectResponse answer) {
        pluginAnswers.add(answer);
    }

    /**
     * Errors from other requests also arrive here; only those whose request type matches the
     * plugin search ordinal are kept.
     */
    public void onEvent(MtopErrorEvent error) {
        if (error.getRequestType() == ECNMtopRequestType.API_PLUGIN_SEARCH_MESSAGE.ordinal()) pluginAnswers.add(error);
    }

    // ---- helpers ----

    /** The first start up to the consent, which starts the program; returns the welcome screen. */
    @Test
    public void anOldNetworkBoxGetsALongWifiNameAndPasswordWhole() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice box = adapter.getRemoteDevice("00:11:22:33:44:55");
        // the box advertises the old service, 10000000-0000-..., its bytes least significant first
        byte[] advert = new byte[18];
        // The first byte counts the 17 bytes after it, one type byte and a 16-byte UUID, filling
        // the 18-byte array.
        advert[0] = 17;
        advert[1] = 0x07;
        advert[17] = 0x10;
        // The fake scan result lets the client's scan find the box at signal -40.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(box, ScanRecord.parseFromBytes(advert), -40, 0));
        BleClientUitl client = new BleClientUitl(app);
        client.initData("{\"bleAddress\":\"" + BleClientUitl.UUID_SERVICE_OLD + "\"}");
        client.bleConnectGatt("Station-Floor2-5G-Wifi", "parcel-station-2024", "1001");
        BluetoothGatt gatt = shadowOf(box).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BleClientUitl.UUID_SERVICE_OLD, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic wifi = new BluetoothGattCharacteristic(BleClientUitl.UUID_CHAR_WRITE_OLD,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(BleClientUitl.UUID_CHAR_READ_NOTIFY_OLD,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        answer.addDescriptor(new BluetoothGattDescriptor(BleClientUitl.UUID_DESC_NOTITY_OLD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(wifi);
        service.addCharacteristic(answer);
        // Registered before the connection change, so the service discovery the client starts on
        // connect finds the write and notify characteristics.
        shadowOf(gatt).addDiscoverableService(service);

        // Reporting the connection runs the client's GATT callback, which ends with the Wi-Fi
        // frame written to the write characteristic.
        shadowOf(box).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // 'a', the payload's length, the payload, 'b'
        byte[] frame = wifi.getValue();
        assertEquals('b', frame[frame.length - 1]);
        // The length byte is read unsigned: 0x90 would be -112 as a Java byte but 144 after &
        // 0xff, so a payload up to 255 bytes is read whole.
        JSONObject sent = JSON.parseObject(new String(frame, 2, frame[1] & 0xff));
        assertEquals("Station-Floor2-5G-Wifi", sent.getString("wifiSsid"));
        assertEquals("parcel-station-2024", sent.getString("wifiPwd"));
        assertEquals("1001", sent.getString("stationID"));
    }

    private Activity consent() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        // The welcome screen's first start opens the consent screen; its intent is taken here to
        // build that activity.
        Intent consent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(GlobalAuthDialogActivity.class, consent).setup();
        // Tapping 同意 in the consent dialog lets the program start; setUp then idles so that start
        // can run.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        return welcome;
    }

    private static Bundle bundleOf(String userId) {
        Bundle b = new Bundle();
        b.putString(UserMenuActivity.USER_ID, userId);
        return b;
    }

    private static UserAddressInfoData address(String name, String areaId) {
        UserAddressInfoData a = new UserAddressInfoData();
        a.name = name;
        a.mobilePhone = "13900000001";
        a.address = "文一西路1号";
        a.areaId = areaId;
        return a;
    }

    private int id(String name) {
        // Ids are looked up by name at run time, so the test needs no compile-time reference to
        // the app's R class.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private interface Check {
        boolean done();
    }

    /**
     * Checks before each wait, so a condition already met returns at once; otherwise the check is
     * repeated until deadline() passes.
     */
    private static void waitFor(Check check) throws InterruptedException {
        for (long end = deadline(); System.nanoTime() < end; ) {
            if (check.done()) return;
            // Each round moves the main looper clock 100 ms to run posted work and timers, then
            // sleeps 30 ms so server and background threads can answer.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        // Thrown as an AssertionError so JUnit reports a timeout as a test failure.
        throw new AssertionError("timed out");
    }

    private static void idle() throws InterruptedException {
        // Ten rounds move the looper clock a full second and give background threads about 300 ms
        // of real time.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** Whether a text view under the view shows the text (a menu entry may carry its shortcut number). */
    private static boolean shows(View view, String text) {
        // A prefix match, so an entry with a shortcut number after its text still counts;
        // visibility is not checked, only presence in the tree.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, stopping at the first match.
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

}
