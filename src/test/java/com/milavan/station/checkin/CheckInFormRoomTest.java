package com.milavan.station.checkin;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.contrast;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.key;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.tap;
import static com.milavan.station.host.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.host.Screens;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

import com.milavan.station.common_business.widget.StaSelectView;
import server.StationData;
import server.StationServer;

/**
 * The home's 入库 at 1080x1920 px: the check-in form and its buttons are laid out with room on
 * opening and after a mail number is typed, the mobile field within a screen below the mail
 * number, so two parcels are typed and checked in with 自提入库; an empty mail number is refused.
 * The home's quick search stands on the screen and a finger's tap on it opens 包裹管理. Two parcels
 * typed by a finger on the app's keyboard, Done after each, are looked up and checked in with the
 * shelf code the server completed: the keys show again each time the keyboard shows, and the
 * keyboards' bars take a finger (YT, 上一层, 下一层 step the typed shelf layer).
 * In the station's mode (3) two parcels are checked in with the shelf code typed before or after
 * the mail number. In the no-shelf date mode (14) 货架号 shows the day, the code sent is the day, a
 * dash and the sequence, after each check-in 序号 goes on to the next number (no 取件码过大), and 货架号
 * emptied keeps 自提入库 off until it is typed again. In the custom-prefix mode (16) a code pasted
 * whole into 货架号 keeps its first five characters, and those go with the sequence.
 * With the camera allowed, 入库 opens and says 无法启动相机 (no camera here), and two parcels typed on
 * the keys are checked in. The chosen check-in mode (自提, then 送货上门 tapped by a finger) reads its
 * white word on its row's colour; the station's notice reads on its own ground over the scanner's
 * preview, its link's arrow at its right.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CheckInFormRoomTest {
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
        // a station's shelf mode stays in these singletons: the next test starts from none
        MilavanRuntime.getInstance().setStationInfo(null);
        StationAndDeviceInfoUtils.getInstance().setStationInfo(null, null);
    }

    /** The check-in screen as the home's 入库 entry opens it. */
    private Activity openCheckInFromHome() throws InterruptedException {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        int mode = data.station.shelfMode == 0 ? 3 : data.station.shelfMode;
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null
                && StationAndDeviceInfoUtils.getInstance().getShelfMode() == mode);
        View entry = find(home.getWindow().getDecorView(), "入库");
        assertNotNull(entry);
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        entry.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InPackageActivityV2.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InPackageActivityV2.class, intent).setup().get();
    }

    /** Each view, found by its id, is laid out with room. */
    private static void haveRoom(Activity a, String... ids) throws InterruptedException {
        idle();
        for (String id : ids) {
            View view = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
            assertTrue(id + " is " + view.getHeight() + " px high", view.isShown() && view.getHeight() > 0);
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A finger on the field, then on a key; a late answer may close the keys under the finger: the field is tapped again. */
    private static void tapAndKey(Activity screen, View field, int code) {
        for (int i = 0; ; i++) {
            tap(field);
            try {
                key(screen, code);
                return;
            } catch (AssertionError closed) {
                if (i == 2) throw closed;
            }
        }
    }

    /** The station's n-th code of the day on a shelf: the day's thousand (weekday x 1000) plus n. */
    private static String code(String shelf, int n) {
        return shelf + "-" + (LocalDate.now().getDayOfWeek().getValue() * 1000 + n);
    }

    /** A look-up of the station's next code is out: its answer comes later. */
    private static boolean lookingUpCode() {
        try {
            java.lang.reflect.Field current = app.util.ShelfCodeQueryManager.class.getDeclaredField("current");
            current.setAccessible(true);
            return current.get(app.util.ShelfCodeQueryManager.getInstance()) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean toast(String text) {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t != null && (text.equals(ShadowToast.getTextOfLatestToast()) || t.getView() != null && find(t.getView(), text) != null);
    }

    @Test
    public void quickSearchOnTheHomeTakesAFingerTap() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        idle();
        View root = home.getWindow().getDecorView();
        View search = home.findViewById(com.milavan.station.R.id.query_order_key_edittext);
        int[] at = new int[2];
        search.getLocationInWindow(at);
        assertTrue("quick search at y=" + at[1], search.isShown() && search.getHeight() > 0
                && at[1] >= 0 && at[1] + search.getHeight() <= root.getHeight());
        float x = at[0] + search.getWidth() / 2f;
        float y = at[1] + search.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> StationHomeActivityV2.R_2.endsWith(".StationWxFragment"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the notice drawn as pixels over the preview
    public void chosenCheckInModeAndTheNoticeReadAndAFingerSwapsTheMode() throws Exception {
        data.station.performService = true;
        data.messages.get(0).linkAddrType = 2;
        data.messages.get(0).linkAddr = "http://station.example/notice";
        Activity screen = openCheckInFromHome();
        // the station's notice over the scanner's preview (a black picture here): read on its own ground, its arrow at its right
        TextView notice = screen.findViewById(com.milavan.station.R.id.tv_notice_content);
        View arrow = screen.findViewById(com.milavan.station.R.id.iv_notice_arrow);
        screen.findViewById(com.milavan.station.R.id.scanner_view_container).setBackgroundColor(Color.BLACK);
        await(() -> "疑似未开箱提醒: 请开箱验视".contentEquals(notice.getText()) && notice.isShown() && arrow.isShown());
        idle();
        notice.requestRectangleOnScreen(new Rect(0, 0, notice.getWidth(), notice.getHeight()), true);
        idle();
        int[] text = new int[2];
        int[] mark = new int[2];
        notice.getLocationOnScreen(text);
        arrow.getLocationOnScreen(mark);
        assertTrue("notice at x " + text[0] + "+" + notice.getWidth() + ", arrow at " + mark[0] + "+" + arrow.getWidth(),
                notice.getWidth() > 0 && arrow.getWidth() > 0 && mark[0] >= text[0] + notice.getWidth() && mark[0] + arrow.getWidth() <= 1080
                        && mark[1] < text[1] + notice.getHeight() && text[1] < mark[1] + arrow.getHeight());
        double read = Screens.contrast(notice);
        assertTrue("notice at " + read, read >= 4.5);
        View self = screen.findViewById(com.milavan.station.R.id.self_pick_ll);
        View home = screen.findViewById(com.milavan.station.R.id.send_home_ll);
        TextView selfWord = screen.findViewById(com.milavan.station.R.id.self_pick_tv);
        TextView homeWord = screen.findViewById(com.milavan.station.R.id.send_home_tv);
        idle();
        assertTrue(self.isSelected() && !home.isSelected());
        assertTrue("自提 reads", contrast(selfWord.getCurrentTextColor(), selfWord) >= 4.5);
        tap(homeWord);
        assertTrue(home.isSelected() && !self.isSelected());
        assertTrue("送货上门 reads", contrast(homeWord.getCurrentTextColor(), homeWord) >= 4.5);
    }

    @Test
    public void formHasRoomToTypeAndCheckInTwoParcels() throws Exception {
        data.addArriving("ZT0000000011", "1", "Li Lei", "13900000011");
        Activity screen = openCheckInFromHome();
        View root = screen.getWindow().getDecorView();
        haveRoom(screen, "order_info_editable_fragment_container", "et_wh_mail_number", "et_wh_phone", "bottom_area");
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);

        for (String[] parcel : new String[][]{{"ZT0000000001", "13900000001"}, {"ZT0000000011", "13900000011"}}) {
            mailNo.requestFocus();
            mailNo.setText(parcel[0]);
            await(() -> parcel[1].equals(phone.getText().toString()));
            haveRoom(screen, "order_info_editable_fragment_container", "et_wh_phone", "bottom_area");
            int[] mailAt = new int[2];
            int[] phoneAt = new int[2];
            mailNo.getLocationOnScreen(mailAt);
            phone.getLocationOnScreen(phoneAt);
            assertTrue("et_wh_phone " + (phoneAt[1] - mailAt[1]) + " px below the mail number",
                    phoneAt[1] > mailAt[1] && phoneAt[1] + phone.getHeight() - mailAt[1] <= 1920);
            // typed again key by key, as a user does
            phone.setText("");
            phone.requestFocus();
            for (char key : parcel[1].toCharArray()) phone.append(String.valueOf(key));
            haveRoom(screen, "order_info_editable_fragment_container", "et_wh_mail_number", "et_wh_phone", "bottom_area");
            View confirm = find(root, "自提入库");
            assertTrue(confirm.isShown() && confirm.getHeight() > 0);
            Thread.sleep(650);
            confirm.performClick();
            StationData.Parcel checkedIn = data.byMailNo(parcel[0]);
            await(() -> checkedIn.status == StationData.IN_STATION);
            assertEquals(parcel[1], checkedIn.mobile);
            await(() -> mailNo.getText().length() == 0);
        }

        // nothing typed: refused by the screen's own check
        Thread.sleep(650);
        find(root, "自提入库").performClick();
        await(() -> toast("请输入正确的手机号"));
    }

    @Test
    public void lastFourOfAMaskedMobileTypedAfterTheScanKeyHoldsOnlyTheDigits() throws Exception {
        data.addArriving("ZT0000000021", "1", "Li Lei", "1390000****");
        Activity screen = openCheckInFromHome();
        idle();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);
        EditText last4 = screen.findViewById(com.milavan.station.R.id.et_wh_phone_real_last4);
        mailNo.requestFocus();
        mailNo.setText("ZT0000000021");
        await(() -> "1390000****".equals(phone.getText().toString()));
        // the masked mobile asks for its real last four: 扫码 pressed on the field's keys first writes nothing
        tapAndKey(screen, screen.findViewById(com.milavan.station.R.id.tv_encrypt_last4_label), -16);
        tap(last4);
        for (char c : "0021".toCharArray()) key(screen, c);
        assertEquals("0021", last4.getText().toString());
    }

    @Test
    public void withTheCameraAllowedTwoParcelsTypedOnTheKeysAreCheckedIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[][] parcels = {{"773100000061", "13900000061", code("A-2", 1)}, {"773100000062", "13900000062", code("A-2", 2)}};
        for (String[] parcel : parcels) data.addArriving(parcel[0], "1", "Li Lei", parcel[1]);
        Activity screen = openCheckInFromHome();
        // this machine has no camera: the screen's own catch says so, and the form stays
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("无法启动相机"));
        View root = screen.getWindow().getDecorView();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);
        EditText seq = screen.findViewById(com.milavan.station.R.id.et_wh_sequence);
        idle();
        tapAndKey(screen, seq, -2);
        for (int c : new int[]{'a', -2, '-', '2'}) {
            try {
                key(screen, c);
            } catch (AssertionError closed) {
                tapAndKey(screen, seq, c);
            }
        }
        for (String[] parcel : parcels) {
            // the station's next code comes in (and closes the keys) before the next mail number; after a
            // check-in the form shows its own next code first, and the station's answer moves the cursor
            await(() -> parcel[2].equals(seq.getText().toString()) && !lookingUpCode());
            tapAndKey(screen, mailNo, parcel[0].charAt(0));
            for (char c : parcel[0].substring(1).toCharArray()) key(screen, c);
            key(screen, -3);
            await(() -> parcel[1].equals(phone.getText().toString()));
            await(() -> find(root, "自提入库").isEnabled());
            Thread.sleep(650);
            tap(find(root, "自提入库"));
            StationData.Parcel checkedIn = data.byMailNo(parcel[0]);
            await(() -> checkedIn.status == StationData.IN_STATION);
            assertEquals(parcel[2], checkedIn.shelfCode);
        }
    }

    @Test
    public void stationShelfModeChecksInTwoParcelsWithTheFieldsTypedInEitherOrder() throws Exception {
        data.addArriving("773100000006", "1", "Li Lei", "13900000031");
        data.addArriving("773100000007", "2", "Han Meimei", "13900000032");
        Activity screen = openCheckInFromHome();
        idle();
        View root = screen.getWindow().getDecorView();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);
        EditText seq = screen.findViewById(com.milavan.station.R.id.et_wh_sequence);
        View confirm = find(root, "自提入库");
        // the station's mode 3 (货架号+数字序号递增) takes the shelf in the pick-up code: no 货架号 field
        assertTrue(!screen.findViewById(com.milavan.station.R.id.et_wh_shelf).isShown());

        // parcel one: the shelf code first, then the mail number; the code is completed on the shelf
        tap(seq);
        key(screen, -2);
        key(screen, 'a');
        key(screen, -2);
        for (char c : "-2".toCharArray()) key(screen, c);
        await(() -> code("A-2", 1).equals(seq.getText().toString()));
        idle();
        tap(mailNo);
        for (char c : "773100000006".toCharArray()) key(screen, c);
        key(screen, -3);
        await(() -> "13900000031".equals(phone.getText().toString()));
        await(() -> confirm.isEnabled() && code("A-2", 1).equals(seq.getText().toString()));
        Thread.sleep(650);
        tap(confirm);
        StationData.Parcel first = data.byMailNo("773100000006");
        await(() -> first.status == StationData.IN_STATION);
        assertEquals(code("A-2", 1), first.shelfCode);
        await(() -> mailNo.getText().length() == 0);
        // the user's pause while the check-in's last answers come in
        Thread.sleep(1500);
        idle();

        // parcel two: the mail number first; with the shelf code emptied (清空) 自提入库 stays off.
        tapAndKey(screen, mailNo, '7');
        for (char c : "73100000007".toCharArray()) key(screen, c);
        key(screen, -3);
        await(() -> "13900000032".equals(phone.getText().toString()));
        assertEquals(code("A-2", 2), seq.getText().toString());
        Thread.sleep(1500);
        idle();
        tapAndKey(screen, seq, -14);
        tapAndKey(screen, seq, -3);
        idle();
        assertEquals("", seq.getText().toString());
        assertTrue(!confirm.isEnabled());
        tap(confirm);
        idle();
        StationData.Parcel second = data.byMailNo("773100000007");
        assertEquals(StationData.ARRIVING, second.status);
        // the shelf code typed last
        tap(seq);
        key(screen, -2);
        key(screen, 'b');
        key(screen, -2);
        for (char c : "-1".toCharArray()) key(screen, c);
        await(() -> confirm.isEnabled() && code("B-1", 1).equals(seq.getText().toString()));
        Thread.sleep(650);
        tap(confirm);
        await(() -> second.status == StationData.IN_STATION);
        assertEquals(code("B-1", 1), second.shelfCode);
    }

    @Test
    public void twoParcelsTypedOnTheAppsKeyboardWithItsShortcutAndLayerKeys() throws Exception {
        String[][] parcels = {{"YT7731000002", "2", "13900000022", code("A-2", 1)}, {"773100000003", "1", "13900000023", code("A-2", 2)}};
        for (String[] parcel : parcels) data.addArriving(parcel[0], parcel[1], "Li Lei", parcel[2]);
        Activity screen = openCheckInFromHome();
        idle();
        View root = screen.getWindow().getDecorView();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);
        EditText seq = screen.findViewById(com.milavan.station.R.id.et_wh_sequence);

        // a shelf layer is completed by the server's next code; the shelf keyboard's bar steps the layer
        // within the station's five floors: at the top one 下一层 (a floor up) lies under its shown mask and
        // is dead, 上一层 is live and bare; at floor 1 the reverse
        String[][] ends = {{"A-5", "下一层", "down_mask_fl", "上一层", "up_mask_fl", "A-4"},
                {"A-1", "上一层", "up_mask_fl", "下一层", "down_mask_fl", "A-2"}};
        for (String[] end : ends) {
            seq.setText(end[0]);
            await(() -> code(end[0], 1).equals(seq.getText().toString()));
            tap(seq);
            idle();
            View dead = (View) find(root, end[1]).getParent(), live = (View) find(root, end[3]).getParent();
            View mask = ((View) dead.getParent()).findViewById(screen.getResources().getIdentifier(end[2], "id", screen.getPackageName()));
            android.graphics.Rect keyAt = new android.graphics.Rect(), maskAt = new android.graphics.Rect();
            assertTrue(end[2], mask.isShown() && dead.getGlobalVisibleRect(keyAt) && mask.getGlobalVisibleRect(maskAt));
            assertEquals(keyAt, maskAt);
            assertTrue(!((View) live.getParent()).findViewById(screen.getResources().getIdentifier(end[4], "id", screen.getPackageName())).isShown());
            tap(find(root, end[1]));
            idle();
            assertEquals(code(end[0], 1), seq.getText().toString());
            tap(seq);
            tap(find(root, end[3]));
            await(() -> code(end[5], 1).equals(seq.getText().toString()));
        }
        key(screen, -3);

        for (String[] parcel : parcels) {
            tap(mailNo);
            String typed = parcel[0];
            if (typed.startsWith("YT")) {
                // the company shortcut in the mail keyboard's bar
                tap(find(root, "YT"));
                assertEquals("YT", mailNo.getText().toString());
                // the form takes it as a scanned number: its look-up answers and moves on to the phone
                await(phone::hasFocus);
                tap(mailNo);
                typed = typed.substring(2);
            }
            for (char c : typed.toCharArray()) key(screen, c);
            key(screen, -3);
            await(() -> parcel[2].equals(phone.getText().toString()));
            assertEquals(parcel[3], seq.getText().toString());
            await(() -> find(root, "自提入库").isEnabled());
            Thread.sleep(650);
            tap(find(root, "自提入库"));
            StationData.Parcel checkedIn = data.byMailNo(parcel[0]);
            await(() -> checkedIn.status == StationData.IN_STATION);
            assertEquals(parcel[2], checkedIn.mobile);
            assertEquals(parcel[3], checkedIn.shelfCode);
            await(() -> mailNo.getText().length() == 0);
        }
    }

    @Test
    public void companyAndAreaPickedOnTheCompanyKeyboardFillTheForm() throws Exception {
        Activity screen = openCheckInFromHome();
        idle();
        View root = screen.getWindow().getDecorView();
        StaSelectView company = screen.findViewById(com.milavan.station.R.id.et_wh_company);
        StaSelectView express = screen.findViewById(com.milavan.station.R.id.et_wh_express);
        tap(company.getEdit());
        // the keys open on the first company's areas: their answer is in before another company is picked
        await(() -> find(root, "ZTO 西湖承包区") != null && find(root, "ZTO 西湖承包区").isShown());
        await(() -> find(root, "YTO Express") != null && find(root, "YTO Express").isShown());
        // a company row takes the finger: its areas show
        tap(find(root, "YTO Express"));
        await(() -> find(root, "YTO 城东承包区") != null && find(root, "YTO 城东承包区").isShown());
        assertTrue(find(root, "ZTO 滨江承包区") == null || !find(root, "ZTO 滨江承包区").isShown());
        tap(find(root, "ZTO Express"));
        await(() -> find(root, "ZTO 滨江承包区") != null && find(root, "ZTO 滨江承包区").isShown());
        tap(find(root, "ZTO 滨江承包区"));
        await(() -> "ZTO Express".equals(company.getText().toString()));
        assertEquals("ZTO 滨江承包区", express.getText().toString());
        assertTrue(express.isShown());
    }

    @Test
    public void nextKeyGoesToTheNextEmptyFieldAndLayerKeysStepATypedShelfCode() throws Exception {
        String[][] parcels = {{"773100000041", "13900000041", code("A-2", 1)}, {"773100000052", "13900000052", code("A-2", 2)}};
        for (String[] parcel : parcels) data.addArriving(parcel[0], "1", "Li Lei", parcel[1]);
        Activity screen = openCheckInFromHome();
        idle();
        View root = screen.getWindow().getDecorView();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);
        EditText seq = screen.findViewById(com.milavan.station.R.id.et_wh_sequence);

        // a shelf layer typed on the keys takes the server's next code of that layer; 上一层 and 下一层 step it
        tap(seq);
        key(screen, -2);
        key(screen, 'a');
        key(screen, -2);
        key(screen, '-');
        key(screen, '2');
        await(() -> code("A-2", 1).equals(seq.getText().toString()));
        tap(seq);
        key(screen, -12);
        await(() -> code("A-1", 1).equals(seq.getText().toString()));
        tap(seq);
        key(screen, -13);
        await(() -> code("A-2", 1).equals(seq.getText().toString()));

        for (String[] parcel : parcels) {
            // 下一步 on the shelf code goes to the empty mail number; its number and 下一步 look it up
            idle();
            tap(seq);
            key(screen, -7);
            assertTrue(mailNo.hasFocus());
            for (char c : parcel[0].toCharArray()) key(screen, c);
            key(screen, -7);
            await(() -> parcel[1].equals(phone.getText().toString()));
            assertEquals(parcel[2], seq.getText().toString());
            await(() -> find(root, "自提入库").isEnabled());
            Thread.sleep(650);
            tap(find(root, "自提入库"));
            StationData.Parcel checkedIn = data.byMailNo(parcel[0]);
            await(() -> checkedIn.status == StationData.IN_STATION);
            assertEquals(parcel[1], checkedIn.mobile);
            assertEquals(parcel[2], checkedIn.shelfCode);
            await(() -> mailNo.getText().length() == 0);
        }
    }

    @Test
    public void noShelfDateModeShowsTheDayAndSendsItWithTheSequence() throws Exception {
        data.station.shelfMode = 14;
        data.addArriving("773100000008", "1", "Li Lei", "13900000041");
        data.addArriving("773100000009", "2", "Han Meimei", "13900000042");
        String day = String.format(Locale.getDefault(), "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        Activity screen = openCheckInFromHome();
        idle();
        View root = screen.getWindow().getDecorView();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);
        EditText seq = screen.findViewById(com.milavan.station.R.id.et_wh_sequence);
        EditText shelf = screen.findViewById(com.milavan.station.R.id.et_wh_shelf);
        View confirm = find(root, "自提入库");
        assertTrue(shelf.isShown());
        assertEquals(day, shelf.getText().toString());

        // the day stands: the sequence comes from the station for it
        tap(mailNo);
        for (char c : "773100000008".toCharArray()) key(screen, c);
        key(screen, -3);
        await(() -> "13900000041".equals(phone.getText().toString()));
        await(() -> confirm.isEnabled() && seq.length() > 0);
        String sequence = seq.getText().toString();
        String next = String.format(Locale.ROOT, "%04d", Integer.parseInt(sequence) + 1);
        Thread.sleep(650);
        ShadowToast.reset();
        tap(confirm);
        StationData.Parcel first = data.byMailNo("773100000008");
        await(() -> first.status == StationData.IN_STATION);
        assertEquals(day + "-" + sequence, first.shelfCode);
        await(() -> mailNo.getText().length() == 0);
        assertEquals(day, shelf.getText().toString());
        // 序号 goes on to the next number, with no 取件码过大
        await(() -> !sequence.equals(seq.getText().toString()));
        // the field asks the station for the day's next number once typing stops a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> next.equals(seq.getText().toString()));
        assertTrue(!ShadowToast.showedToast("取件码过大"));

        // 货架号 emptied: 自提入库 stays off; the day typed last turns it on
        // the field's own clear mark at its right end
        tap(shelf);
        int[] at = new int[2];
        shelf.getLocationInWindow(at);
        touch(root, at[0] + shelf.getWidth() - shelf.getTotalPaddingRight() / 2f, at[1] + shelf.getHeight() / 2f);
        assertEquals("", shelf.getText().toString());
        tap(mailNo);
        for (char c : "773100000009".toCharArray()) key(screen, c);
        key(screen, -3);
        await(() -> "13900000042".equals(phone.getText().toString()));
        idle();
        assertTrue("自提入库 on with 货架号 empty, 序号 " + seq.getText(), !confirm.isEnabled());
        tap(shelf);
        // typed in a row: a pause of a second takes what is typed as the whole day
        for (char c : day.toCharArray()) key(screen, c, 200);
        key(screen, -3);
        await(() -> confirm.isEnabled() && next.equals(seq.getText().toString()));
        Thread.sleep(650);
        tap(confirm);
        StationData.Parcel second = data.byMailNo("773100000009");
        await(() -> second.status == StationData.IN_STATION);
        assertEquals(day + "-" + next, second.shelfCode);
        String third = String.format(Locale.ROOT, "%04d", Integer.parseInt(sequence) + 2);
        await(() -> !next.equals(seq.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> third.equals(seq.getText().toString()));
        assertTrue(!ShadowToast.showedToast("取件码过大"));
    }

    @Test
    public void customPrefixPastedTooLongKeepsFiveCharactersAndSendsThem() throws Exception {
        data.station.shelfMode = 16;
        data.addArriving("773100000010", "1", "Li Lei", "13900000043");
        Activity screen = openCheckInFromHome();
        idle();
        View root = screen.getWindow().getDecorView();
        EditText mailNo = screen.findViewById(com.milavan.station.R.id.et_wh_mail_number);
        EditText phone = screen.findViewById(com.milavan.station.R.id.et_wh_phone);
        EditText shelf = screen.findViewById(com.milavan.station.R.id.et_wh_shelf);
        View confirm = find(root, "自提入库");
        tap(shelf);
        ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "B12345"));
        shelf.onTextContextMenuItem(android.R.id.paste);
        assertEquals("B1234", shelf.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(mailNo);
        for (char c : "773100000010".toCharArray()) key(screen, c);
        key(screen, -3);
        await(() -> "13900000043".equals(phone.getText().toString()));
        await(confirm::isEnabled);
        Thread.sleep(650);
        tap(confirm);
        StationData.Parcel parcel = data.byMailNo("773100000010");
        await(() -> parcel.status == StationData.IN_STATION);
        assertEquals("B1234-0001", parcel.shelfCode);
    }
}
