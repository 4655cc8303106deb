/*
 * Starts a local StationServer on a free port with sample data, points the app's base URL at it
 * and initializes the app; each test then drives one path. The first routes the new check-in URL
 * through Nav and builds the started InPackageActivityV2 from its intent. It then fills the mail
 * number, retypes the looked-up mobile key by key, taps the check-in button and polls the server's
 * data until the parcel is in the station. The second sends a playSound call through a Weex
 * context to ApiChecker and expects exactly one "true" callback.
 */
package com.milavan.station.checkin;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.milavan.hybridenginesdk.CNHWeexContext;
import com.milavan.station.MilavanApplication;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.navigation.Nav;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ApiChecker;
import server.StationData;
import server.StationServer;

/**
 * Check-in on the new check-in screen: a scanned mail number and a receiver's mobile typed key by
 * key (it stays a mobile) check the parcel in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCheckInTest {
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // Port 0 lets start pick any free port, and it returns the port it bound, so the base URL
        // always matches the running server.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
    }

    @After
    public void tearDown() {
        // Stopping here gives each test its own server, built in setUp from fresh sample data.
        server.stop();
    }

    @Test
    public void scannedParcelWithTypedMobileIsCheckedIn() throws Exception {
        // Robolectric records the started intent instead of launching the screen, so the test
        // builds the activity itself from that intent.
        Nav.from(app).toUri("http://station.example/new_checkin");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InPackageActivityV2.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(InPackageActivityV2.class, intent).setup().get();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);

        mailNo.setText("ZT0000000001");
        // Idling lets the mail-number look-up post its result to the main thread before the mobile
        // field is read.
        idle();
        // the look-up fills the receiver's mobile; typed again key by key, it stays a mobile
        assertEquals("13900000001", phone.getText().toString());
        phone.setText("");
        phone.requestFocus();
        // Appending one character at a time makes each key a separate text change, as on the
        // screen's keyboard, rather than one paste.
        for (char key : "13900000001".toCharArray()) {
            phone.append(String.valueOf(key));
        }
        idle();
        assertEquals("13900000001", phone.getText().toString());
        assertEquals("ZT0000000001", mailNo.getText().toString());

        find(screen.getWindow().getDecorView(), "自提入库").performClick();
        // The status is changed by the server while it handles the check-in, so it is polled with
        // await rather than asserted once.
        StationData.Parcel parcel = server.getData().byMailNo("ZT0000000001");
        await(() -> parcel.status == StationData.IN_STATION);
        assertEquals("13900000001", parcel.mobile);
    }

    @Test
    public void stockInPageHasASoundNameWithoutItsOwnFileSpoken() {
        List<Object> answers = new ArrayList<>();
        CNHWeexContext call = new CNHWeexContext(app, "station", "playSound", "{\"soundName\":\"请放入3号货架\"}", false);
        call.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        });
        ApiChecker.check(call);
        // Exactly one callback with "true" passes; a second invoke or any other value fails.
        assertEquals(Collections.singletonList("true"), answers);
    }

    /**
     * Twenty rounds of 10 ms give background work about 200 ms to post results, and each round
     * runs whatever reached the main looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

}
