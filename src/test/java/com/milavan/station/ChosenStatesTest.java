/*
 * Signs a staff user in against a local StationServer and opens the station home. From it, several
 * screens are opened through Nav, where the test taps marks, tabs and months and compares what
 * they draw before and after. The Config qualifiers give 360x640 dp at xxhdpi, three pixels per
 * dp, so 1080x1920 pixels, and native graphics mode makes draw calls produce real pixels. drawn
 * captures a view into a bitmap, tap presses it, and changedPlainly counts the pixels whose colour
 * moved by more than a threshold. Parcels are set up by editing the server data directly, and
 * views are found by resource name or by shown text.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.data.BluetoothPrinterAPI;
import com.milavan.station.navigation.NavUrls;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.station.ui.activity.CommunityComplianWorkorderActivity;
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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

import server.StationData;
import server.StationServer;

/**
 * A chosen mark, tab or month looks plainly unlike an unchosen one, at 1080x1920 after a staff
 * sign-in: a finger's tap on it changes what is drawn there in clearly other colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChosenStatesTest {
    private StationServer server;
    private StationData data;
    /**
     * Built in setUp once the session is valid; every screen in the tests is opened from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // Polls until the login SDK reports a valid session; only then is the home screen built,
        // and the test waits for its station info to load.
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    private Activity open(Activity from, String url) throws Exception {
        // The URL doubles as the assertion message, so a route that Nav does not take fails with
        // its name.
        assertTrue(url, Nav.from(from).toUri(url));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static <T extends View> T view(View root, String id) {
        // Resolves an id by its resource name in the view's package, so ids from any module can be
        // looked up without their R class.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static Bitmap drawn(View v) {
        // Draws the view at its current size; a view not yet laid out has width or height 0, which
        // createBitmap rejects.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The drawing of the view now differs from the one before by a clearly other colour on at least 200 pixels. */
    private static void changedPlainly(String what, Bitmap before, View v) {
        Bitmap after = drawn(v);
        int n = 0;
        // Only the area both bitmaps share is compared, so a view that changed size is judged on
        // the overlap.
        for (int y = 0; y < Math.min(before.getHeight(), after.getHeight()); y++) {
            for (int x = 0; x < Math.min(before.getWidth(), after.getWidth()); x++) {
                int p = before.getPixel(x, y), q = after.getPixel(x, y);
                // Sums the red, green and blue differences: white against (200,200,200) gives 165
                // and counts, while white against (230,230,230) gives 75 and does not. Alpha is
                // not compared.
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) > 96) n++;
            }
        }
        // At least 200 such pixels are needed, and the failure message reports how many were
        // found.
        assertTrue(what + ": " + n + " px plainly changed", n >= 200);
    }

    @Test
    public void rowMarksChangePlainlyWhenTapped() throws Exception {
        data.checkIn("ZT0000000041", "1", null, "Li Lei", "13900000010", "A-1");
        data.checkIn("ZT0000000042", "1", null, "Li Lei", "13900000010", "A-2");
        // /query: a row's mark (shown with two parcels or more)
        Activity query = open(home, NavUrls.NAV_URL_QUERY_BY_MOBILE[0]);
        View root = query.getWindow().getDecorView();
        EditText field = view(root, "et_query_mobile_number");
        field.setText("13900000010");
        view(root, "query_button").performClick();
        // Waits until the row is laid out with a height, not just created.
        await(() -> find(root, "ZT0000000041") != null && find(root, "ZT0000000041").getHeight() > 0);
        // every lookup asked so far is answered
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // the mark of a row that the list shows whole
        ListView found = view(root, "lv_query_result");
        View mark = null;
        for (int i = 0; i < found.getChildCount() && mark == null; i++) {
            View m = view(found.getChildAt(i), "tv_query_result_checkbox");
            // Picks the first shown mark whose row ends inside the list, so the tap lands on a
            // fully visible row.
            if (m != null && m.isShown() && found.getChildAt(i).getBottom() <= found.getHeight()) mark = m;
        }
        // The row's mail number is kept so the same row can be found again after the tap,
        // whichever views show it then.
        String mailNo = ((TextView) view((View) mark.getParent(), "tv_query_result_mailno")).getText().toString();
        Bitmap before = drawn(mark);
        tap(mark);
        changedPlainly("query mark", before, view((View) find(root, mailNo).getParent().getParent(), "tv_query_result_checkbox"));

        // the sign-for rows' choice, on a parcel handed over for home delivery
        data.checkIn("ZT0000000051", "1", null, "Han Meimei", "13900000002", "B-1");
        // Asks the server for the collect call on this mail number, which changes the parcel in
        // the server's data before the sign-for screen opens.
        server.answer("mtop.milavan.tp.perform.practice.commonCollect", "1.0", "{\"mailNo\":\"ZT0000000051\"}");
        Activity signFor = open(home, "http://milavan.com/scan_to_sign_for");
        View signRoot = signFor.getWindow().getDecorView();
        RecyclerView rows = view(signRoot, "rv_list");
        ((EditText) view(signRoot, "et_baqiang_input")).setText("ZT0000000051");
        // One adapter item and one laid-out child, so row 0 is the scanned parcel.
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        View choose = view(rows.getChildAt(0), "ctv_choose");
        before = drawn(choose);
        tap(choose);
        // The choice is looked up again in row 0 after the tap rather than reused.
        changedPlainly("sign-for choice", before, view(rows.getChildAt(0), "ctv_choose"));

        // the printer rows of /warehouse's printer panel
        BluetoothPrinterAPI.getInstance().getBluetoothPrinterTemplate();
        // The template request is made first, and the test waits for the printer helper to report
        // itself enabled before any device is set up.
        await(BluetoothPrinterHelper::isEnable);
        ShadowBluetoothDevice.reset();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("XP-P3301B-0042");
        // A single bonded device named as a printer, so the panel's list is expected to hold one
        // row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        Activity warehouse = open(home, "http://app.example/warehouse");
        // the title bar's printer icon opens the panel
        Field icon = warehouse.getClass().getDeclaredField("img");
        icon.setAccessible(true);
        View printerIcon = (View) icon.get(warehouse);
        // the station info's answer connects the printer and puts the icon in the title bar anew, which drops a tap in between
        await(() -> {
            // The check both taps and tests, so the icon is tapped again on each poll until a
            // popup exists.
            if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) tap(printerIcon);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView printers = view(panel.getContentView(), "list_printer");
        await(() -> printers.getChildCount() == 1);
        View select = view(printers.getChildAt(0), "cb_select");
        before = drawn(select);
        tap(select);
        changedPlainly("printer choice", before, view(printers.getChildAt(0), "cb_select"));

        // the message list: an unread message shows its dot, gone once it is read
        Activity messages = open(home, "http://milavan.com/msgcenter_list");
        View msgRoot = messages.getWindow().getDecorView();
        await(() -> find(msgRoot, "寄件安全提醒") != null && find(msgRoot, "寄件安全提醒").getHeight() > 0);
        View row = (View) find(msgRoot, "寄件安全提醒").getParent();
        View dot = view(row, "msgcenter_list_item_point");
        // The dot must be shown and have a size before the tap, and must no longer be shown after
        // it.
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0);
        tap(row);
        assertFalse(dot.isShown());
    }

    @Test
    public void tabsAndMonthsMarkTheChosenOne() throws Exception {
        // the complaint list's tabs: 待确认 chosen at open, 全部 once tapped
        View homeRoot = home.getWindow().getDecorView();
        await(() -> find(homeRoot, "投诉工单") != null);
        ((View) find(homeRoot, "投诉工单").getParent()).performClick();
        Intent complaints = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(CommunityComplianWorkorderActivity.class, complaints).setup().get();
        View listRoot = list.getWindow().getDecorView();
        View all = view(listRoot, "st_community_complain_text_all");
        View todo = view(listRoot, "st_community_complain_text_todo");
        // The tab cursor image already has a height when the list opens.
        assertTrue(view(listRoot, "st_community_cursor_image_view").getHeight() > 0);
        Bitmap allBefore = drawn(all);
        Bitmap todoBefore = drawn(todo);
        // One tap must change both tabs' drawings: 全部 gains the chosen look and 待确认 loses it.
        tap(all);
        changedPlainly("全部", allBefore, all);
        changedPlainly("待确认", todoBefore, todo);

        // the return form: only the chosen 退回 underlined at open, then only 异常记录
        Activity form = open(home, "http://app.example/shamrock_returnback");
        View formRoot = form.getWindow().getDecorView();
        assertTrue(view(formRoot, "station_exception_return_img").isShown());
        assertFalse(view(formRoot, "station_exception_feedback_img").isShown());
        // Tapping the feedback tab moves the underline image from the return tab to the feedback
        // tab.
        tap(view(formRoot, "station_exception_feedback_tab"));
        assertFalse(view(formRoot, "station_exception_return_img").isShown());
        assertTrue(view(formRoot, "station_exception_feedback_img").isShown());

        // the pick-up orders' months: each on its own with room, the tapped one marked
        Activity bags = open(home, "http://station.example/month_receipt_bags");
        ViewGroup months = view(bags.getWindow().getDecorView(), "slide_menubar_listview");
        await(() -> months.getChildCount() > 2);
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            // 144 px is 48 dp at this density of three pixels per dp, and each month child must be
            // at least that wide.
            assertTrue("month " + i + " is " + month.getWidth() + " px wide", month.getWidth() >= 144);
        }
        View first = months.getChildAt(0);
        // The first month starts unselected, so both its selected state and its drawing change
        // come from the tap.
        assertFalse(first.isSelected());
        Bitmap monthBefore = drawn(first);
        tap(first);
        assertTrue(first.isSelected());
        changedPlainly("month", monthBefore, first);
    }
}
