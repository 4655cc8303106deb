package com.milavan.sdk;

import static com.milavan.station.host.Screens.deadline;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.station.MilavanApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.CourierData;
import server.StationData;
import server.StationServer;

/**
 * The courier's pickup home (cp://home): after sign-in it lists the gateway's waiting pickup
 * orders, and taking one moves it to the courier and opens its sender detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TakingHomeTest {
    private StationServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void courierOpensThePickupHomeAndTakesAnOrder() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("courier.gwUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        CourierData d = server.courier.getData();
        // Clears staff2001's stored device id in the server data before login; this test then goes
        // on to the home screen with no device check step in between.
        d.byLoginId("staff2001").deviceId = null;
        UserInfo courier = new UserInfo();
        courier.setCpCode("STATION");
        courier.setUserId("staff2001");
        courier.setLoginId("staff2001");
        String[] result = new String[1];
        CNCourierSDK.instance().login(courier, new LoginListener() {
            @Override
            public void onSuccess() {
                result[0] = "signed in";
            }

            @Override
            public void onFailure(LoginError error) {
                result[0] = error.message;
            }
        });
        // Idles until a callback fills the slot or the deadline passes; a timeout leaves the slot
        // null, and the assertion fails showing null.
        for (long end = deadline(); result[0] == null && System.nanoTime() < end; ) idle();
        assertEquals("signed in", result[0]);

        // The pickup home from its route: the native anti-cheat check is the host's no-op here.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CNUrls.nav2Page(from, "cp://home");
        Intent route = shadowOf(from).getNextStartedActivity();
        // Gives the routed intent the component the package manager resolves it to, before the
        // home activity is built from it.
        route.setClassName(from, from.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        Activity home = Robolectric.buildActivity(HomeActivity.class, route).setup().get();
        for (int i = 0; i < 10; i++) idle();
        RecyclerView list = home.findViewById(home.getResources().getIdentifier("recyclerView", "id", home.getPackageName()));
        list.layout(0, 0, 1080, 1920);
        int address = home.getResources().getIdentifier("orderSenderAddress", "id", home.getPackageName());
        // Rows are read from children 1 and 2; child 1 is the first order, the one taken below, so
        // child 0 is not an order row.
        assertEquals("文二路55号", ((TextView) list.getChildAt(1).findViewById(address)).getText().toString());
        assertEquals("文三路9号", ((TextView) list.getChildAt(2).findViewById(address)).getText().toString());

        // Taking the first order asks to confirm, then opens its sender detail; the gateway moves it.
        list.getChildAt(1).findViewById(home.getResources().getIdentifier("orderTakingLayout", "id", home.getPackageName())).performClick();
        // The confirm dialog is the latest one shown, and its positive button goes on with the
        // taking.
        ShadowDialog.getLatestDialog().findViewById(home.getResources().getIdentifier("positiveButton", "id", home.getPackageName())).performClick();
        for (int i = 0; i < 10; i++) idle();
        assertEquals("cp://takingsenderdetail?order_id=P2001&from_taking=true", shadowOf(home).getNextStartedActivity().getData().toString());
        // Two orders were listed and one was taken, so one pickup stays waiting; the taken record
        // carries the courier's cnUserId as courier_id.
        assertEquals(1, d.pickups.size());
        assertEquals(d.byLoginId("staff2001").cnUserId, d.taken.get(0).getString("courier_id"));
    }

    /**
     * The same idle round as the sign-in test: 100 ms of main-looper time, then 30 ms of real
     * sleep so replies from other threads can post back.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(30);
    }
}
