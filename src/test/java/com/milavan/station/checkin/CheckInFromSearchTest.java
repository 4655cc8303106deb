package com.milavan.station.checkin;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.deadline;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.supersearch.operation.OperationUtils;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import server.StationData;
import server.StationServer;

/**
 * Check-in opened from elsewhere: super search's 送货上门 and 转自提 open the check-in screen with
 * the parcel's company and check the parcel in again for home delivery or self pick-up, and a newly
 * opened check-in screen knows the station's temp-number setting and checks parcels in with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CheckInFromSearchTest {
    private StationServer server;
    private StationData data;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    @Test
    public void superSearchKeysOpenCheckInWithTheParcelsCompany() throws Exception {
        StationData.Parcel first = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel second = data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        StationData.Delivery out = new StationData.Delivery();
        out.instanceId = 70001;
        out.parcel = second;
        out.collectTime = new Date();
        data.deliveries.add(out);
        data.products.add("SEND_HOME");
        Activity search = open(home, "http://milavan.com/super_search");
        View keys = view(search, "keyboard_function");

        // 送货上门: check-in for delivery at home, with the parcel's company
        search(search, "0001");
        await(() -> find(keys, "重发通知") != null);
        tap(keys, "更多操作");
        tap(dialogWith("送货上门"), "送货上门");
        Activity toHome = checkIn(search, "operateType=2");
        await(() -> find(toHome.getWindow().getDecorView(), "ZTO Express") != null);
        // the company keyboard's look-up of the company's contract areas doesn't fail
        idle();
        assertFalse(toastShown("获取失败"));
        assertFalse(toHome.isFinishing());
        // it shows 送货上门 chosen and checks the parcel in again, for home delivery
        EditText homePhone = view(toHome, "et_wh_phone");
        await(() -> first.mobile.contentEquals(homePhone.getText()));
        assertTrue(view(toHome, "send_home_ll").isSelected());
        Thread.sleep(600);
        tap(toHome.getWindow().getDecorView(), "上门入库");
        await(() -> delivery(first) != null);
        assertFalse(toastShown("该运单已入库,取件码 " + first.shelfCode));
        assertEquals(StationData.IN_STATION, first.status);

        // 转自提: check-in for self pick-up, with the parcel's company
        search(search, "0002");
        await(() -> find(view(search, "rv_list"), second.mailNo + " " + second.companyName) != null);
        tap(keys, "更多操作");
        tap(dialogWith("转自提"), "转自提");
        Activity toSelf = checkIn(search, "operateType=1");
        await(() -> find(toSelf.getWindow().getDecorView(), "YTO Express") != null);
        assertFalse(toSelf.isFinishing());
        // it shows 自提 chosen and takes the parcel back from home delivery to self pick-up
        EditText selfPhone = view(toSelf, "et_wh_phone");
        await(() -> second.mobile.contentEquals(selfPhone.getText()));
        assertTrue(view(toSelf, "self_pick_ll").isSelected());
        Thread.sleep(600);
        tap(toSelf.getWindow().getDecorView(), "自提入库");
        await(() -> delivery(second) == null);
        assertEquals(StationData.IN_STATION, second.status);
        assertNotNull(second.shelfCode);

        // a company the station doesn't know: the screen still opens, with no company shown
        OperationUtils.navigateCheckIn(search, "XX0000000099", null, "Nobody Express", "99", null, null, "1");
        Activity unknown = checkIn(search, "operateType=1");
        idle();
        assertFalse(unknown.isFinishing());
        assertNull(find(unknown.getWindow().getDecorView(), "Nobody Express"));
        // with no receiver's phone it checks nothing in
        Thread.sleep(600);
        view(unknown, "btn_1").performClick();
        idle();
        assertTrue(toastShown("请输入正确的手机号"));
        assertNull(data.byMailNo("XX0000000099"));
    }

    @Test
    public void newCheckInScreenTakesTheTempNumberWhenTheStationHasItOn() throws Exception {
        data.settings.put("openSpecialMobileCheckin", "1");
        data.addArriving("JT0000000005", "1", "Zhao Min", "13900000005");
        data.addArriving("JT0000000006", "2", "Zhao Ming", "13900000005");
        Activity screen = open(home, "http://station.example/new_checkin");
        idle();
        EditText phone = view(screen, "et_wh_phone");

        type(phone, "13900000005");
        await(() -> find(screen.getWindow().getDecorView(), "Zhao Ming") != null);
        Dialog before = ShadowDialog.getLatestDialog();
        view(screen, "btn_temp_mobile").performClick();
        idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("00000000000", phone.getText().toString().replaceAll("\\D", ""));

        // the temp number checks each parcel in: from the phone keyboard's 临时手机号 on the first, typed on the second
        EditText mailNo = view(screen, "et_wh_mail_number");
        View root = screen.getWindow().getDecorView();
        for (String number : new String[]{"JT0000000005", "JT0000000006"}) {
            StationData.Parcel parcel = data.byMailNo(number);
            mailNo.setText(number);
            await(() -> parcel.mobile.contentEquals(phone.getText()));
            if (number.endsWith("5")) {
                type(phone, parcel.mobile);
                view(screen, "btn_temp_mobile").performClick();
            } else {
                type(phone, "00000000000");
            }
            idle();
            Thread.sleep(600);
            find(root, "自提入库").performClick();
            await(() -> parcel.status == StationData.IN_STATION);
            assertEquals("00000000000", parcel.mobile);
            await(() -> mailNo.length() == 0);
        }
        // an empty phone is still refused
        StationData.Parcel third = data.addArriving("JT0000000007", "1", "Zhao Min", "13900000007");
        mailNo.setText(third.mailNo);
        await(() -> third.mobile.contentEquals(phone.getText()));
        phone.setText("");
        idle();
        Thread.sleep(600);
        find(root, "自提入库").performClick();
        idle();
        assertTrue(toastShown("请输入正确的手机号"));
        assertEquals(StationData.ARRIVING, third.status);
    }

    /** The parcel's home delivery, or null when it waits for self pick-up. */
    private StationData.Delivery delivery(StationData.Parcel parcel) {
        synchronized (data) {
            for (StationData.Delivery v : data.deliveries) if (v.parcel == parcel) return v;
        }
        return null;
    }

    /** Whether a toast so far showed the text, as a plain toast or in its own view. */
    private static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && find(toast.getView(), text) != null) return true;
        }
        return ShadowToast.showedToast(text);
    }

    private static Activity open(Activity from, String url) {
        assertTrue(url, Nav.from(from).toUri(url));
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The check-in screen the search screen started, with the extras it was given. */
    private static Activity checkIn(Activity from, String input) throws InterruptedException {
        // the key's look-ups (receiver, door decision) come first; a screen opened before may
        // have started its permission dialog meanwhile
        Intent next = null;
        for (long end = deadline(); next == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(from).getNextStartedActivity();
            if (next != null && !InPackageActivityV2.class.getName().equals(next.getComponent().getClassName())) {
                next = null;
            }
        }
        assertNotNull(next);
        assertTrue(next.getStringExtra("input"), next.getStringExtra("input").startsWith(input));
        return start(next);
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static void search(Activity screen, String keyword) {
        EditText input = view(screen, "et_input");
        input.setText("");
        input.setText(keyword);
    }

    /** Taps the row (or button) that shows the text. */
    private static void tap(View root, String text) {
        View label = find(root, text);
        assertNotNull(text, label);
        View row = label;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
    }

    /** The shown dialog once it shows the text. */
    private static View dialogWith(String text) throws InterruptedException {
        View[] root = new View[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    root[0] = dialog.getWindow().getDecorView();
                }
            }
            return root[0] != null;
        });
        return root[0];
    }

    /** Types a mobile key by key into the emptied field, as on the screen's keyboard. */
    private static void type(EditText field, String text) {
        field.setText("");
        field.requestFocus();
        for (char key : text.toCharArray()) field.append(String.valueOf(key));
        idle();
    }

    private static void idle() {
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
