/*
 * Robolectric tests that run the station app against a local StationServer seeded from
 * StationData.sample(), then check what the server's data recorded: uploaded files, vouchers,
 * consults, popup actions, logout reports and print reports. setUp starts the server, points the
 * app's base URLs at it, signs in the sample account and builds the home, waiting first for a
 * valid session and then for the station info. Tests act on screens through shared helpers that
 * find views by resource name or by text, poll with await, and reach the form's picker popup by
 * reflection. tearDown stops the server through stopAfterRegistration.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.collect;
import static com.milavan.station.host.Screens.deadline;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.host.Screens;
import com.milavan.station.mtop.data.BluetoothPrinterAPI;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.station.ui.activity.fragment.ConsultFragment;
import com.milavan.station.ui.activity.fragment.ExceptionFragment;
import com.milavan.station.ui.activity.fragment.ShamrockFeedBackFragment;
import com.milavan.station.ui.activity.packages.PackageQueryActivity;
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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StationData;
import server.StationServer;

/**
 * The return and consult form (the home's 异常处理): a company picked with its contract areas, a
 * voucher uploaded with its photo, consults sent; and the home's popups with their actions, the
 * reminder of parcels on their way, a label's print report, the sign-out report and the sign-in
 * again after it, which opens the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReturnFormAndHomeTest {
    /**
     * Local server each test talks to; started in setUp and stopped in tearDown.
     */
    private StationServer server;
    /**
     * The server's data: tests seed it, for example with checkIn, and assert on what the app sent
     * into it.
     */
    private StationData data;
    private Activity home;
    /**
     * Kept beside home so the popup test can pause and resume the home to bring on the reminder.
     */
    private ActivityController<StationHomeActivityV2> homeScreen;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        // The port that start returns goes into the base URL, so both properties point at this
        // server.
        String base = "http://127.0.0.1:" + server.start(0);
        System.setProperty("mtop.baseUrl", base);
        System.setProperty("uploader.baseUrl", base);
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // The home is built only once the session is valid, and each test starts only once the
        // station info is loaded.
        await(CnmcLogin::checkSessionValid);
        homeScreen = Robolectric.buildActivity(StationHomeActivityV2.class).setup();
        home = homeScreen.get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
        // Cleared after the server has stopped.
        System.clearProperty("uploader.baseUrl");
    }

    @Test
    public void returnFormPicksACompanyAndItsContractAreas() throws Exception {
        FragmentActivity form = openForm(null);
        assertEquals("异常记录", text(form, "station_exception_feedback_text"));
        ExceptionFragment fragment = fragment(form, ExceptionFragment.class);

        // a company with two areas: the area is picked from its list
        pick(fragment, view(form, "shamrock_exception_company_et"), "ZTO Express");
        EditText express = view(form, "shamrock_exception_express_et");
        // The area field appears only after a company is picked, so it is awaited before its list
        // is touched.
        await(express::isShown);
        pick(fragment, express, "ZTO 滨江承包区");
        assertEquals("ZTO 滨江承包区", express.getText().toString());
        // a company with one area: it is taken at once
        pick(fragment, view(form, "shamrock_exception_company_et"), "YTO Express");
        // With a single area nothing is picked; the field fills on its own, so its text is
        // awaited.
        await(() -> "YTO 城东承包区".equals(express.getText().toString()));
        assertEquals("YTO Express", text(form, "shamrock_exception_company_et"));
        // a company with none: no area is asked for
        pick(fragment, view(form, "shamrock_exception_company_et"), "STO Express");
        await(() -> !express.isShown());
    }

    @Test
    public void voucherTabUploadsAVoucherWithItsPhoto() throws Exception {
        FragmentActivity form = openForm(null);
        // The second tab holds the voucher page; fragment idles the main looper first, so the
        // tab's fragment is attached before it is looked for.
        view(form, "station_exception_feedback_tab").performClick();
        ShamrockFeedBackFragment voucher = fragment(form, ShamrockFeedBackFragment.class);
        View page = voucher.getView();
        query(page, "ZT0000000001");
        await(() -> "ZTO Express".equals(text(page, "shamrock_exception_company_et")));
        // pick reads mPopWindow declared on ExceptionFragment; the voucher fragment is passed as
        // one, so it extends that class.
        pick(voucher, page.findViewById(id(form, "shamrock_exception_upload_type")), "包裹破损凭证");

        // without a photo nothing is sent
        page.findViewById(id(form, "shamrock_exception_returnback_btn")).performClick();
        // The toast is checked at once, with no waiting, right after the click.
        assertTrue(toast("请先上传图片"));
        // the album's answer: the photo is uploaded, then the voucher names it
        voucher.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{photo()}));
        await(() -> page.findViewById(id(form, "shamrock_image_1_layout")).getVisibility() == View.VISIBLE);
        // The image row shows only after the upload, and by then the server holds exactly one
        // file.
        assertEquals(1, data.files.size());
        page.findViewById(id(form, "shamrock_exception_returnback_btn")).performClick();
        await(() -> data.vouchers.size() == 1);
        StationData.Voucher kept = data.vouchers.get(0);
        assertEquals(data.byMailNo("ZT0000000001").stationOrderCode, kept.stationOrderCode);
        // The picked type 包裹破损凭证 is sent as voucher type 1.
        assertEquals(1, kept.voucherType);
        // picKeys is a JSON array; its first entry's ossObjectKey must be the tail of the one
        // stored file's key, and picKeys is the failure message.
        String key = com.alibaba.fastjson.JSON.parseArray(kept.picKeys).getJSONObject(0).getString("ossObjectKey");
        assertTrue(kept.picKeys, data.files.keySet().iterator().next().endsWith(key));
        await(() -> toast("上传成功"));
    }

    @Test
    public void consultTabSendsAConsultPerParcel() throws Exception {
        Bundle extras = new Bundle();
        // With input mode=2 the same route opens the consult form, titled 包裹咨询, whose second tab
        // is ConsultFragment.
        extras.putString("input", "mode=2");
        FragmentActivity form = openForm(extras);
        assertEquals("包裹咨询", text(form, "station_exception_feedback_text"));
        view(form, "station_exception_feedback_tab").performClick();
        ConsultFragment consult = fragment(form, ConsultFragment.class);
        View page = consult.getView();
        // Each row: mail number, the company the look-up shows, the consult type picked, and the
        // consultType the server must receive.
        String[][] asked = {{"YT0000000002", "YTO Express", "物流延误", "DELAY"}, {"ZT0000000001", "ZTO Express", "包裹丢失", "LOST"}};
        for (int i = 0; i < asked.length; i++) {
            String[] parcel = asked[i];
            query(page, parcel[0]);
            await(() -> parcel[1].equals(text(page, "shamrock_exception_company_et")));
            pick(consult, page.findViewById(id(form, "shamrock_exception_upload_type")), parcel[2]);
            page.findViewById(id(form, "shamrock_exception_returnback_btn")).performClick();
            // An effectively final copy of the count for the lambda: after row i the server holds
            // i + 1 consults.
            int sent = i + 1;
            await(() -> data.consults.size() == sent);
            StationData.Consult kept = data.consults.get(i);
            assertEquals(parcel[0], kept.mailNo);
            assertEquals(parcel[3], kept.consultType);
            assertEquals(data.company(parcel[1]).id, kept.companyId);
            // The next row starts only once the success toast shows and the number field is empty
            // again.
            await(() -> toast("成功") && text(page, "shamrock_exception_waybill_edittext").isEmpty());
        }
    }

    @Test
    public void homePopupsAreAnsweredInTurnAndParcelsOnTheirWayAreAnnounced() throws Exception {
        // Tapping 同意 records an action on the first popup; the test waits for it before looking
        // for the next popup.
        tap(awaitDialog("服务协议更新"), "同意");
        await(() -> data.popups.get(0).action != null);
        // the server's answer is the next popup
        tap(awaitDialog("春节收件安排"), "我知道了");
        await(() -> data.popups.get(1).action != null);
        // The 我知道了 button of the second popup is recorded as action 1.
        assertEquals(Long.valueOf(1), data.popups.get(1).action);

        // the reminder comes on a later resume once the device is registered, for the three
        // parcels on their way
        String reminder = "预计有3件包裹即将到站，请提前准备货架";
        // Each round pauses and resumes the home, then idles the main looper up to 100 times with
        // 10 ms sleeps, about a second, until the reminder shows or the deadline passes.
        for (long end = deadline(); showing(reminder) == null && System.nanoTime() < end; ) {
            homeScreen.pause().resume();
            for (int j = 0; j < 100 && showing(reminder) == null; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        awaitDialog(reminder);
        // The first popup, already answered, is not showing any more.
        assertNull(showing("服务协议更新"));
    }

    @Test
    public void signOutIsReportedAndSigningInAgainOpensTheHome() throws Exception {
        // the login SDK keeps the application of the process's first test (the app has one): this test's, as at a start
        Field sdkContext = DataProviderFactory.class.getDeclaredField("applicationContext");
        sdkContext.setAccessible(true);
        sdkContext.set(null, RuntimeEnvironment.getApplication());
        Activity screen = home;
        // Two rounds of sign-out and sign-in; the home opened in round 1 is the screen signed out
        // of in round 2.
        for (int n = 1; n <= 2; n++) {
            // Cleared so that opens sees only the activities started during this round.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            View root = screen.getWindow().getDecorView();
            find(root, "我的").performClick();
            await(() -> find(root, "退出登录") != null);
            find(root, "退出登录").performClick();
            int reports = n;
            await(() -> data.logoutReports.size() == reports);
            // The nth logout report carries the account's user id.
            assertEquals(data.account.userId, data.logoutReports.get(n - 1));

            // the sign-in opens; staff2001 signs in by finger, the first time once with no password (refused)
            Activity login = opens(UserLoginActivity.class);
            // Edit texts are collected in view-tree order: the first is the account field, the
            // second the password field.
            List<EditText> fields = new ArrayList<>();
            collect(login.getWindow().getDecorView(), fields);
            fields.get(0).setText("staff2001");
            // Both agreement views are tapped before 登录 is pressed.
            Screens.tap(view(login, "protocol_agree_text"));
            Screens.tap(view(login, "cnloginsdk_login_agree_protocol"));
            View signIn = find(login.getWindow().getDecorView(), "登录");
            if (n == 1) {
                Screens.tap(signIn);
                assertFalse(CnmcLogin.checkSessionValid());
                // The refused attempt must start no home: every started intent is drained and
                // checked.
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    assertNotEquals(StationHomeActivityV2.class.getName(), next.getComponent().getClassName());
                }
            }
            fields.get(1).setText("secret");
            Screens.tap(signIn);
            // The new home becomes the screen of the next round.
            screen = opens(StationHomeActivityV2.class);
            View shown = screen.getWindow().getDecorView();
            // 我的 reads the signed-in account (tapped again while the station's menus draw the tabs anew)
            await(() -> {
                View account = find(shown, "Staff 2001");
                if (account == null || !account.isShown()) find(shown, "我的").performClick();
                return account != null && account.isShown();
            });
        }
    }

    /** Builds the screens started, in their order, as the system does, until one of the type opens; returns it. */
    private static <T extends Activity> T opens(Class<T> type) throws InterruptedException {
        // Kept across polls: each poll builds only the intents started since the last one, and the
        // check runs over every screen built so far.
        List<Activity> built = new ArrayList<>();
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the welcome screen opens the home 100 ms after the sign-in
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next); // the last started comes first
            }
            for (Intent next : started) {
                try {
                    // Each screen is built with the intent that started it, so its extras reach
                    // it; screens it starts during setup are picked up by a later poll.
                    built.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            return built.stream().anyMatch(type::isInstance);
        });
        // The first built screen of the type; the poll above has made sure one exists.
        return type.cast(built.stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void aPrintedLabelIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A parcel in the station, whose shelf code and mail number go into the label.
        StationData.Parcel parcel = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        // The template is fetched, and printing must be enabled before a label is sent.
        BluetoothPrinterAPI.getInstance().getBluetoothPrinterTemplate();
        await(BluetoothPrinterHelper::isEnable);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Shadow devices are reset so this test's printer is the only bonded device.
        ShadowBluetoothDevice.reset();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("XP-P3301B-0042");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // The test reads what the app writes through this socket's output sink and answers through
        // its input feeder.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        PackageQueryActivity screen = Robolectric.buildActivity(PackageQueryActivity.class).setup().get();
        // The screen's printer callback is called directly with the label's template data, which
        // starts a print job.
        screen.onGetPrinterData(true, BluetoothPrinterHelper.getTemplateData("", parcel.shelfCode, parcel.mailNo, "12-16 10:00"));
        StringBuilder sent = new StringBuilder();
        // The job id is the digits after PRINTID, ending at CR LF.
        Pattern job = Pattern.compile("PRINTID (\\d+)\r\n");
        await(() -> {
            try {
                // Each poll reads only the bytes available now and appends them, so a job line
                // split over several writes still matches; ISO_8859_1 maps each byte to one char,
                // so binary bytes do not break the text.
                byte[] chunk = new byte[sink.available()];
                sent.append(new String(chunk, 0, sink.read(chunk), StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return job.matcher(sent).find();
        });
        Matcher printed = job.matcher(sent);
        assertTrue(printed.find());
        // Example: for PRINTID 258 the four id bytes below are 2, 1, 0, 0, lowest first.
        int id = Integer.parseInt(printed.group(1));
        // the printer's answer to the job: frame head, type 2 (job result), length 9, status 0
        // (printed), the job id, feed length and time, frame end
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{(byte) 0xAA, 2, 9, 0, 0, (byte) id, (byte) (id >> 8),
                (byte) (id >> 16), (byte) (id >> 24), 80, 0, 10, 0, (byte) 0xFF});
        // The app reports the printer's answer to the server; the test waits for a report of type
        // "4" whose message starts with onGetMessage.
        await(() -> data.printReports.stream().anyMatch(r -> "4".equals(r.type) && r.message.startsWith("onGetMessage")));
    }

    /** The route of the home's 异常处理 entry, with the caller's extras if any, and the form it opens. */
    private FragmentActivity openForm(Bundle extras) throws Exception {
        // Nav routes the URI from the home; extras, when given, are attached before routing.
        Nav nav = Nav.from(home);
        if (extras != null) nav.withExtras(extras);
        assertTrue(nav.toUri("http://app.example/shamrock_returnback"));
        // The started intent may be recorded on the home or on the application, so both are
        // checked.
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the intent's class name, with the intent itself, so the extras reach the
        // form.
        FragmentActivity form = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        await(() -> true);
        return form;
    }

    /**
     * Idles the main looper so pending fragment work has run, then returns the fragment whose
     * class is exactly the type; a subclass does not match. Throws an AssertionError naming the
     * type when none matches.
     */
    private static <T extends Fragment> T fragment(FragmentActivity form, Class<T> type) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError(type.getName());
    }

    /** A mail number typed and searched. */
    private static void query(View page, String mailNo) {
        EditText field = page.findViewById(id(page.getContext(), "shamrock_exception_waybill_edittext"));
        field.setText(mailNo);
        // The search action on the field starts the look-up without a keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Touches a picker field until its list shows, then taps the item. */
    private static void pick(ExceptionFragment fragment, View field, String item) throws Exception {
        // The picker popup is a private field of ExceptionFragment, read by reflection.
        Field popup = ExceptionFragment.class.getDeclaredField("mPopWindow");
        popup.setAccessible(true);
        await(() -> {
            long now = SystemClock.uptimeMillis();
            // Each poll touches the field at (1, 1) and idles the looper, until the popup shows
            // and holds the item.
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
            try {
                PopupWindow shown = (PopupWindow) popup.get(fragment);
                return shown != null && shown.isShowing() && find(shown.getContentView(), item) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ListView list = ((PopupWindow) popup.get(fragment)).getContentView().findViewById(id(field.getContext(), "list_select"));
        // Adapter items compare equal to the label string; an item missing from the list ends in
        // an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(item);
    }

    /** The shown dialog with the text, once it shows. */
    private static Dialog awaitDialog(String text) throws InterruptedException {
        await(() -> showing(text) != null);
        return showing(text);
    }

    /**
     * First shown dialog whose view tree holds the text; null when there is none.
     */
    private static Dialog showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        return null;
    }

    /**
     * Only the latest toast counts: its text, or a custom view that holds the text.
     */
    private static boolean toast(String text) {
        return ShadowToast.getLatestToast() != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && find(ShadowToast.getLatestToast().getView(), text) != null);
    }

    private static void tap(Dialog dialog, String button) {
        find(dialog.getWindow().getDecorView(), button).performClick();
    }

    /**
     * Resource id looked up by name in the app's package; 0 when there is none.
     */
    private static int id(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static <T extends View> T view(Activity a, String name) {
        return a.findViewById(id(a, name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static String text(View page, String name) {
        return ((TextView) page.findViewById(id(page.getContext(), name))).getText().toString();
    }

    /** A photo in the album: a small JPEG file. */
    private static String photo() throws Exception {
        // A 40 by 30 bitmap of one color, written as JPEG at quality 90 to a fixed name in the
        // cache dir, so each call writes over the same file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher-1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
