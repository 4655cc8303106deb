/*
 * Runs four station check-in screens against a local StationServer whose answer method is wrapped
 * to count each API it is asked for, keyed by lower-cased name. Each test opens its screen through
 * Nav and types into fields. It then polls with await for a counted call, a changed field, a toast
 * or a change in the server's StationData. The tests also edit that data directly to set up
 * parcels, receivers, settings and the light-bar flag. Screens are built from the intent Nav
 * starts on the application, and a shared idle helper drains the main looper between steps and
 * before the server stops.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.navigation.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.StationData;
import server.StationServer;

/**
 * The check-in jobs the station server answers: the cupboard screen's dispatch query for a typed
 * receiver, the inventory check screen's receiver change, the new check-in screen's receiver
 * look-up and temp-number setting, and a light-bar station's check of a scanned light-bar code.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {
    /**
     * The not-found message text; tests assert that the latest toast does not carry it after their
     * calls.
     */
    private static final String NOT_FOUND = "API不存在";
    /**
     * Call counts keyed by lower-cased API name: merge puts 1 on the first call and adds 1 on each
     * later one. The map is concurrent because answer may run on the server's threads while await
     * reads it from the test.
     */
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private StationServer server;
    private StationData data;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample()) {
            @Override
            public JSONObject answer(String api, String v, String body) {
                calls.merge(api.toLowerCase(), 1, Integer::sum);
                return super.answer(api, v, body);
            }
        };
        data = server.getData();
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
    }

    @After
    public void tearDown() {
        // Runs pending main-looper work before the server goes away, so callbacks still queued
        // from the test find it running.
        idle();
        server.stop();
    }

    @Test
    public void cupboardSavesATypedParcelNotYetKnownAndAChangedReceiver() throws Exception {
        Activity screen = open("http://station.example/new_cupborad");
        EditText mailNo = screen.findViewById(com.milavan.station.core.R.id.cupborad_et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.core.R.id.cupborad_et_wh_phone);
        EditText receiver = screen.findViewById(com.milavan.station.core.R.id.cupborad_et_wh_receiver);
        View save = screen.findViewById(com.milavan.station.core.R.id.cupborad_save_btn);
        View titleSave = screen.findViewById(com.milavan.station.core.R.id.title_bar_container_view_right_btn);

        // no mobile yet: the form's save asks for it
        mailNo.setText("JD0000000009");
        // Typing a mail number alone sets off the by-mail-number dispatch query; waiting for it
        // and idling lets its answer settle before the save is tried.
        await(() -> calls.containsKey("mtop.milavan.station.poststation.dispatch.querybymailno"));
        idle();
        save.performClick();
        // toastHas reads only the latest toast, so this passes only if the missing-mobile message
        // was the last one shown.
        assertTrue(toastHas("请先输入手机号码"));

        // a parcel the station doesn't know: the typed mobile gets its dispatch, then the title bar saves it
        receiver.setText("Zhou Jie");
        phone.setText("13900000009");
        Thread.sleep(600);
        save.performClick();
        // A successful form save hides its button. The parcel is then stored through the title
        // bar, and the test waits until the server's data holds it and the latest toast reports
        // success.
        await(() -> save.getVisibility() == View.GONE);
        titleSave.performClick();
        await(() -> data.byMailNo("JD0000000009") != null && toastHas("保存成功"));
        StationData.Parcel typed = data.byMailNo("JD0000000009");
        assertEquals(StationData.IN_STATION, typed.status);
        assertEquals("13900000009", typed.mobile);
        assertEquals("Zhou Jie", typed.recName);

        // a known parcel given to another mobile
        StationData.Parcel known = data.byMailNo("YT0000000002");
        mailNo.setText(known.mailNo);
        // The known parcel's mobile, 13900000002, is filled in from the server before it is
        // replaced.
        await(() -> "13900000002".contentEquals(phone.getText()));
        phone.setText("13900000008");
        await(() -> calls.containsKey("mtop.milavan.station.poststation.dispatch.query"));
        idle();
        Thread.sleep(600);
        titleSave.performClick();
        await(() -> known.status == StationData.IN_STATION);
        assertEquals("13900000008", known.mobile);
        // Because only the latest toast is read, this shows that the last message was not a
        // not-found answer.
        assertFalse(toastHas(NOT_FOUND));
    }

    @Test
    public void inventoryCheckSavesTheEditedMobileAndRefusesAnEmptyOne() throws Exception {
        // Both parcels share shelf 1-1, so typing 1-1 on the inventory main screen must count 2.
        StationData.Parcel first = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "1-1");
        StationData.Parcel second = data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "1-1");
        Activity main = open("http://app.example/inventory_main");
        ((EditText) main.findViewById(R.id.et_wh_mail_number)).setText("1-1");
        TextView count = main.findViewById(R.id.tv_order_num);
        await(() -> "2".contentEquals(count.getText()));
        // Drains the started activities recorded so far, so the next read gets the check screen
        // that btn_check starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_check).performClick();
        Activity check = start(shadowOf(app).getNextStartedActivity());
        EditText mailNo = check.findViewById(R.id.inventory_et_wh_mail_number);
        EditText phone = check.findViewById(R.id.inventory_et_wh_phone);
        View save = check.findViewById(R.id.inventory_save_btn);

        for (StationData.Parcel p : new StationData.Parcel[]{first, second}) {
            mailNo.setText(p.mailNo);
            await(() -> p.mobile.contentEquals(phone.getText()));
            // The new mobile keeps the mail number's last digit: ZT0000000001 gives 13700000001,
            // the value asserted at the end.
            String changed = "1370000000" + p.mailNo.charAt(p.mailNo.length() - 1);
            phone.setText(changed);
            assertTrue(save.isEnabled());
            save.performClick();
            await(() -> changed.equals(p.mobile) && toastHas("保存成功"));
        }

        // an emptied mobile is refused and the server's stays
        mailNo.setText(first.mailNo);
        await(() -> first.mobile.contentEquals(phone.getText()));
        // An emptied mobile must bring the empty-mobile toast, while the server keeps the mobile
        // saved in the loop above.
        phone.setText("");
        save.performClick();
        await(() -> toastHas("手机号不能为空"));
        assertEquals("13700000001", first.mobile);
    }

    @Test
    public void checkInLooksUpReceiversAndKeepsTheTempNumberSetting() throws Exception {
        ActivityController<InPackageActivityV2> controller = openCheckIn();
        InPackageActivityV2 screen = controller.get();
        EditText phone = screen.findViewById(R.id.et_wh_phone);
        EditText name = screen.findViewById(R.id.et_wh_receiver);

        // each known mobile fills its receiver's name
        type(phone, "13900000001");
        await(() -> "Li Lei".contentEquals(name.getText()));
        type(phone, "13900000002");
        await(() -> "Han Meimei".contentEquals(name.getText()));
        assertFalse(toastHas(NOT_FOUND));

        // an unknown mobile finds nobody
        name.setText("");
        type(phone, "13900000099");
        await(() -> find(screen.getWindow().getDecorView(), "匹配失败，请输入完整手机号") != null);
        assertEquals("", name.getText().toString());

        // two receivers under one mobile: the keyboard lists both and offers the temp number, whose setting is off
        data.addArriving("JT0000000005", "1", "Zhao Min", "13900000005");
        data.addArriving("JT0000000006", "2", "Zhao Ming", "13900000005");
        type(phone, "13900000005");
        await(() -> find(screen.getWindow().getDecorView(), "Zhao Ming") != null);
        assertNotNull(find(screen.getWindow().getDecorView(), "Zhao Min"));
        screen.findViewById(R.id.btn_temp_mobile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "是否开启临时号入库能力"));
        find(dialog.getWindow().getDecorView(), "立即开通").performClick();

        // the setting page turns it on; back on the screen it is read again and the temp number is taken
        data.settings.put("openSpecialMobileCheckin", "1");
        // Pausing and resuming the screen makes it read the setting again; the wait is for that
        // setting query to be counted.
        controller.pause().resume();
        await(() -> calls.containsKey("mtop.milavan.station.community.collect.querywaybillopsetting.cn"));
        idle();
        type(phone, "13900000005");
        await(() -> find(screen.getWindow().getDecorView(), "Zhao Ming") != null);
        screen.findViewById(R.id.btn_temp_mobile).performClick();
        idle();
        // No new dialog opened, since the latest is still the earlier offer, and the field now
        // holds eleven zeros once its non-digits are stripped.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("00000000000", phone.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void lightBarStationChecksEachScannedLightBarCode() throws Exception {
        data.lightBarStation = true;
        ActivityController<InPackageActivityV2> controller = openCheckIn();
        InPackageActivityV2 screen = controller.get();
        await(() -> screen.lightBarOn);
        EditText mailNo = screen.findViewById(R.id.et_wh_mail_number);

        // The first code is checked with the server and then shown outside the mail-number field,
        // with no not-ours toast.
        mailNo.setText("FCBC00000001");
        await(() -> calls.containsKey("mtop.milavan.station.poststation.collect.checklightbar"));
        await(() -> lightBarShown(screen, "FCBC00000001"));
        assertFalse(toastHas("不属于本站"));

        mailNo.setText("FCBC00000099");
        // A code the station lacks is refused with a toast that names it.
        await(() -> toastHas("灯带码 FCBC00000099 不属于本站"));
    }

    private ActivityController<InPackageActivityV2> openCheckIn() throws Exception {
        Nav.from(app).toUri("http://station.example/new_checkin");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup takes the activity through create, start and resume. The controller is returned so
        // a test can pause and resume the screen later, and the idle lets the first requests go
        // out.
        ActivityController<InPackageActivityV2> controller = Robolectric.buildActivity(InPackageActivityV2.class, intent).setup();
        idle();
        return controller;
    }

    private Activity open(String url) throws Exception {
        Nav.from(app).toUri(url);
        return start(shadowOf(app).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component by name; asSubclass throws if
        // that class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Types a mobile key by key into the emptied field, as on the screen's keyboard. */
    private static void type(EditText field, String text) {
        // Clearing, focusing and then appending one character at a time lets per-key listeners see
        // each key, as they would on the screen's keyboard.
        field.setText("");
        field.requestFocus();
        for (char key : text.toCharArray()) field.append(String.valueOf(key));
        idle();
    }

    /** A light-bar code shown on the screen beside the (emptied) mail-number field. */
    private static boolean lightBarShown(Activity screen, String code) {
        View shown = find(screen.getWindow().getDecorView(), code);
        // The mail-number field itself can hold the code, so a match on an EditText does not count
        // as shown.
        return shown != null && !(shown instanceof EditText);
    }

    private static boolean toastHas(String text) {
        Object toast = ShadowToast.getLatestToast();
        if (toast == null) return false;
        String plain = ShadowToast.getTextOfLatestToast();
        // Checks the plain toast text first, then any text view inside a custom toast view; both
        // checks look only at the latest toast.
        return (plain != null && plain.contains(text)) || contains(ShadowToast.getLatestToast().getView(), text);
    }

    private static boolean contains(View view, String text) {
        // Depth-first: a text view matches on its own text and a group on any descendant, while
        // other views never match.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Twenty rounds of draining the main looper with 10 ms of real sleep between them, about
        // 200 ms in all. An interrupt during a sleep is kept on the thread rather than thrown.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
