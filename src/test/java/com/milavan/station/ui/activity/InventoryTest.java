/*
 * Tests stock-taking under Robolectric against a local StationServer. The server is subclassed so
 * that every API answer is counted by name in calls, which lets tests assert how often each lookup
 * ran. The first two tests check in a sample parcel and open the inventory main screen through
 * Nav. They type a shelf, then move to the check screen through the intents the app records. The
 * third test drives InventoryQueryAPI directly, with a proxy callback that records each answer.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.R;
import com.milavan.station.common_business.widget.iview.IInventoryOrderView;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.mtop.data.InventoryQueryAPI;
import com.milavan.station.host.Screens;
import com.milavan.station.navigation.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StationData;
import server.StationServer;

/**
 * Stock-taking: a scanned shelf is counted once, then each parcel scanned on the check screen is
 * looked up once, shown with its receiver, its status and marked as counted; an unknown parcel
 * clears the form and the previous status with it.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * Maps each API name to its call count; a concurrent map, since the server's answer writes to
     * it while the test reads it.
     */
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample()) {
            @Override
            public JSONObject answer(String api, String v, String body) {
                // The first call to an API stores 1 and each later call adds 1.
                calls.merge(api, 1, Integer::sum);
                return super.answer(api, v, body);
            }
        };
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shelfIsCountedOnceAndEachScannedParcelIsCheckedOnce() throws Exception {
        // Puts one parcel, for receiver Li Lei, on shelf 1-1, so that shelf counts 1.
        StationData.Parcel parcel = server.getData().checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "1-1");
        // Nav starts the screen through the application, so its intent is read from the
        // application's shadow.
        Nav.from(app).toUri("http://app.example/inventory_main");
        Activity main = start(shadowOf(app).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.et_wh_mail_number)).setText("1-1");
        TextView count = main.findViewById(R.id.tv_order_num);
        await(() -> "1".contentEquals(count.getText()));
        // If the count API was never called, get returns null and the unboxing throws, which also
        // fails the test.
        assertEquals(1, (int) calls.get("mtop.milavan.station.community.inventory.orderCount"));

        // Drains earlier starts, so the next intent read is the one the check button starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_check).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        Activity check = start(next);
        ((EditText) check.findViewById(R.id.inventory_et_wh_mail_number)).setText(parcel.mailNo);
        TextView receiver = check.findViewById(R.id.inventory_et_wh_receiver);
        await(() -> "Li Lei".contentEquals(receiver.getText()));
        assertEquals(1, (int) calls.get("mtop.milavan.station.community.inventory.order"));
        // The server records an inventory time on the parcel, which shows it was marked as
        // counted.
        assertNotNull(parcel.inventoryTime);
        // its status shows with its result area, and goes with it when an unknown parcel resets the form
        assertTrue(Screens.find(check.getWindow().getDecorView(), "已到站").isShown());
        ((EditText) check.findViewById(R.id.inventory_et_wh_mail_number)).setText("ZT0000000099");
        // The unknown number makes the second order lookup, and the receiver must be cleared along
        // with it.
        await(() -> calls.get("mtop.milavan.station.community.inventory.order") == 2 && "".contentEquals(receiver.getText()));
        assertFalse(Screens.find(check.getWindow().getDecorView(), "已到站").isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void shelfFieldAsksForTheShelfAndTheReturnButtonSaysWhereItGoes() throws Exception {
        StationData.Parcel parcel = server.getData().checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "1-1");
        Nav.from(app).toUri("http://app.example/inventory_main");
        Activity main = start(shadowOf(app).getNextStartedActivity());
        EditText shelf = main.findViewById(R.id.et_wh_mail_number);
        // The shelf field's hint must name the shelf.
        assertEquals("货架号", shelf.getHint().toString());
        shelf.setText("1-1");
        TextView count = main.findViewById(R.id.tv_order_num);
        await(() -> "1".contentEquals(count.getText()));

        while (shadowOf(app).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_check).performClick();
        Activity check = start(shadowOf(app).getNextStartedActivity());
        ((EditText) check.findViewById(R.id.inventory_et_wh_mail_number)).setText(parcel.mailNo);
        TextView receiver = check.findViewById(R.id.inventory_et_wh_receiver);
        await(() -> "Li Lei".contentEquals(receiver.getText()));
        Button back = check.findViewById(R.id.inventory_back_logiscompany_btn);
        assertEquals("退回快递公司", back.getText().toString());
        Screens.tap(back);
        Intent page;
        // Reads started screens until one whose URI contains shamrock_returnback; running out
        // leaves page null and fails the assert below.
        do {
            page = shadowOf(check).getNextStartedActivity();
        } while (page != null && !page.toUri(0).contains("shamrock_returnback"));
        assertNotNull(page);
    }

    @Test
    public void failedMobileLookupIsAnsweredAsAMobileLookup() throws Exception {
        List<String> answers = new CopyOnWriteArrayList<>();
        // The proxy records each callback as its method name followed by its arguments.
        InventoryQueryAPI.getInstance().setCallback((IInventoryOrderView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInventoryOrderView.class}, (proxy, method, args) -> answers.add(method.getName() + Arrays.toString(args))));
        QueryOrderSensitiveInfoReq req = new QueryOrderSensitiveInfoReq();
        req.setStationOrderCode("SO-UNKNOWN");
        InventoryQueryAPI.getInstance().getFindMobileData(req);
        await(() -> !answers.isEmpty());
        // Exactly one callback is expected: onFindMobile, with false, null and the not-found
        // message.
        assertEquals("[onFindMobile[false, null, 包裹不存在]]", answers.toString());
    }

    /**
     * Builds and sets up whichever activity class the intent names, passing the intent on to it.
     */
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

}
