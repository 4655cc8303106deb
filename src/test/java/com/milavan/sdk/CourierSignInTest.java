/*
 * Drives a courier sign-in against a local StationServer. The login listener reports success while
 * the session is still closed and the user info is marked device-frozen. The device check screen
 * is then fed the code from the last SMS in the server's outbox, and the test waits until that
 * screen finishes. With the session open, a delivery order request is answered for a known mail
 * number and refused for an unknown one. The send-record route shows its empty row, then a notice
 * put into the server data, and that notice's row opens its detail.
 */
package com.milavan.sdk;

import static com.milavan.station.host.Screens.deadline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.milavan.sdk.api.DeliveryOrderDetailRequest;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.sendrecord.SendRecordActivity;
import com.milavan.sdk.smsrecord.SmsNotificationDetailActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.account.ui.DeviceCheckActivity;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.station.MilavanApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.CourierData;
import server.StationData;
import server.StationServer;
import workflow.WorkException;

/**
 * The courier job in the station: a courier signs in from a new device through the SDK's device
 * check (SMS code, then login again), and later calls carry that session to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierSignInTest {
    private StationServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void courierSignsInThroughTheDeviceCheckAndReadsAnOrder() throws Exception {
        server = new StationServer(StationData.sample());
        // The number start(0) returns becomes the port of the gateway address that the SDK reads
        // from this property.
        System.setProperty("courier.gwUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();

        UserInfo courier = new UserInfo();
        courier.setCpCode("STATION");
        courier.setUserId("staff2001");
        courier.setLoginId("staff2001");
        // A one-slot array lets the anonymous listener hand back its outcome; either callback
        // fills it, and waitFor stops at the first non-null value.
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
        // waitFor has already asserted "signed in", yet the next two checks show the session is
        // still closed at this point.
        waitFor(result);
        // A new device: the gateway asks for the SMS check before it opens a session.
        assertTrue(CourierSDK.instance().accountService().userInfo().isDeviceFrozen());
        assertFalse(CourierSDK.instance().accountService().session().isOK());

        DeviceCheckActivity check = Robolectric.buildActivity(DeviceCheckActivity.class).setup().get();
        idle();
        List<String> sms = server.courier.getData().smsOutbox;
        // Keeps the last run of digits in the newest SMS. The first pass drops trailing
        // non-digits, and the greedy second pass drops everything up to the last non-digit left,
        // so "code 123456." gives "code 123456" and then "123456".
        String code = sms.get(sms.size() - 1).replaceAll("\\D+$", "").replaceAll(".*\\D", "");
        ((EditText) check.findViewById(check.getResources().getIdentifier("codeInput", "id", check.getPackageName()))).setText(code);
        check.findViewById(check.getResources().getIdentifier("submitButton", "id", check.getPackageName())).performClick();
        // Idles until the check screen finishes or the deadline passes; a timeout falls through to
        // the session check, which then fails.
        for (long end = deadline(); !check.isFinishing() && System.nanoTime() < end; ) idle();

        assertTrue(CourierSDK.instance().accountService().session().isOK());
        assertEquals("张三", new DeliveryOrderDetailRequest("YT7001").connect().data.getReceiverName());
        try {
            new DeliveryOrderDetailRequest("NO-SUCH-MAIL").connect();
            // This is not a WorkException, so it escapes the catch below and fails the test if the
            // unknown number is answered.
            throw new AssertionError("an unknown mail number was answered");
        } catch (WorkException e) {
            // The refusal arrives wrapped: its cause must be a TopException, or the cast fails the
            // test.
            assertEquals("ORDER_NOT_EXIST", ((TopException) e.getCause()).topError.sub_code);
        }

        // The send records route: empty at first, then the gateway's notice, whose row opens its detail.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CNUrls.nav2Page(from, CNUrls.NAV_URL_SEND_RECORD);
        Intent route = shadowOf(from).getNextStartedActivity();
        // Names on the routed intent the activity the package manager resolves it to, so
        // buildActivity gets an intent that carries that component.
        route.setClassName(from, from.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        SendRecordActivity records = (SendRecordActivity) Robolectric.buildActivity(SendRecordActivity.class, route).setup().get();
        for (int i = 0; i < 10; i++) idle();
        RecyclerView list = records.findViewById(records.getResources().getIdentifier("recyclerView", "id", records.getPackageName()));
        // The list is laid out by hand at 1080x1920 so its rows exist as children before one is
        // read.
        list.layout(0, 0, 1080, 1920);
        assertEquals("您还没有通知纪录～", ((TextView) list.getChildAt(0).findViewById(android.R.id.empty)).getText().toString());
        CourierData d = server.courier.getData();
        CourierData.Courier c = d.byLoginId("staff2001");
        // A notice for staff2001, built from the first template and the first delivery; its id
        // must reach the detail screen.
        JSONObject sent = d.sendNotice(c, d.templates.get(0), Collections.singletonList(d.deliveries.get(0)), new JSONObject());
        records.onRefresh();
        for (int i = 0; i < 10; i++) idle();
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(records.getResources().getIdentifier("send_msg_info_tv", "id", records.getPackageName())).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(SmsNotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sent.getLongValue("id"), ((SendRecord) detail.getParcelableExtra("param_notification_record")).getId());
    }

    private static void waitFor(String[] result) throws InterruptedException {
        for (long end = deadline(); result[0] == null && System.nanoTime() < end; ) idle();
        assertEquals("signed in", result[0]);
    }

    /**
     * Runs main-looper tasks due within 100 ms, then sleeps 30 ms of real time so work on other
     * threads, such as the local server's replies, can post back before the next round.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(30);
    }
}
