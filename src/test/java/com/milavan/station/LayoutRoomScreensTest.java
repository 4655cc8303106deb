/*
 * Robolectric tests that start a local StationServer on sample data, send mtop requests to it,
 * sign a staff account in, open the home screen and wait for its station info before each test.
 * Screens are reached by their routes: open asks Nav to start a URL, and start builds whichever
 * activity the recorded intent names and runs it through setup. haveRoom and besideItsLabel then
 * read the laid-out sizes and window positions of views by id. Each test gets its own server and
 * home, and tearDown stops the server through stopAfterRegistration.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.offline.OfflineSignUpActivity;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StationData;
import server.StationServer;

/**
 * Screens whose layouts held bare placeholder views that took all the room: opened by their routes
 * after a staff sign-in, the entries and the views after them are laid out with room to see and tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LayoutRoomScreensTest {
    /**
     * Made fresh for each test; a test can change its data through getData before a screen asks
     * for it, as the pick-up count test does.
     */
    private StationServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The port that start returns is built into the mtop.baseUrl property before sign-in and
        // before the home is built, so their requests reach this server.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        // Built only once the session checks valid, so the home opens signed in.
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        // Every test reads screens that depend on the station info, so setup waits for it here.
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    /**
     * The URL is the failure message if Nav cannot route it; the intent is taken from the starting
     * activity's shadow, not from the application's.
     */
    private Activity open(Activity from, String url) {
        assertTrue(url, Nav.from(from).toUri(url));
        return start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The activity class comes from the intent's component, so any route works without naming its
     * class; a missing class becomes an AssertionError so the method needs no throws clause.
     */
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Each view, found by its id, is laid out with room. */
    private static void haveRoom(Activity a, String... ids) throws InterruptedException {
        // Runs posted work on the main looper first so that heights come from a finished layout.
        shadowOf(Looper.getMainLooper()).idle();
        for (String id : ids) {
            // Ids are given as resource entry names and looked up at run time.
            int height = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).getHeight();
            assertTrue(id + " is " + height + " px high", height > 0);
        }
    }

    @Test
    public void dataCenterEntriesAndCountsHaveRoomAndOpenTheirLists() throws Exception {
        Activity center = open(home, "http://station.example/data_center_community");
        haveRoom(center, "arriving_entry", "reject_entry", "title_bar", "arriving_count", "receiver_reject_count");

        // The pick-up entry must start the pick-up orders screen, checked by its class name as a
        // string.
        center.findViewById(R.id.pick_up_entry).performClick();
        Activity bags = start(shadowOf(center).getNextStartedActivity());
        assertEquals("com.milavan.station.ui.activity.PickUpOrdersActivity", bags.getClass().getName());
        haveRoom(bags, "station_receipt_trade_count", "query_code_phone", "station_receipt_empty_view_back_to_all_bags");
    }

    /** The count, found by its id, stands on the screen with its label just before it in its row. */
    private static void besideItsLabel(View root, int id, String label) {
        // The label is searched only inside the count's parent, so it must share the count's row
        // group.
        View count = root.findViewById(id);
        View word = find((View) count.getParent(), label);
        String name = root.getResources().getResourceEntryName(id);
        assertTrue(name + " has no label " + label, word != null && word.isShown() && count.isShown());
        int[] w = new int[2];
        int[] c = new int[2];
        word.getLocationInWindow(w);
        count.getLocationInWindow(c);
        // 1080x1920 is the screen in pixels under the xxhdpi qualifier (360dp x 640dp at 3x). With
        // a label at x=100 and 200 px wide, the count must start at x of 300 or more, and the two
        // vertical spans must overlap.
        assertTrue(name + " at " + c[0] + "," + c[1], w[0] + word.getWidth() <= c[0] && c[0] + count.getWidth() <= 1080
                && c[1] < w[1] + word.getHeight() && w[1] < c[1] + count.getHeight() && c[1] + count.getHeight() <= 1920);
    }

    /**
     * Overrides the class's qualifiers so the screen is 1080x1920 px, the bounds that
     * besideItsLabel checks against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void countsStandBesideTheirLabelsAndTheDataCentresBarIsFirst() throws Exception {
        Activity center = open(home, "http://station.example/data_center_community");
        // Positions are read only after receiver_reject_count has text.
        await(() -> ((TextView) center.findViewById(R.id.receiver_reject_count)).length() > 0);
        View bar = center.findViewById(R.id.title_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int[] content = new int[2];
        center.findViewById(android.R.id.content).getLocationInWindow(content);
        // Equal tops mean nothing in the content area stands above the title bar.
        assertEquals(content[1], at[1]);
        View root = center.getWindow().getDecorView();
        besideItsLabel(root, R.id.arriving_count, "即将到站");
        besideItsLabel(root, R.id.arrived_count, "已到站");
        besideItsLabel(root, R.id.pick_up_count, "本月取件");
        besideItsLabel(root, R.id.station_reject_count, "站点拒收");
        besideItsLabel(root, R.id.receiver_reject_count, "收件人拒收");

        Activity offline = Robolectric.buildActivity(OfflineSignUpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The day counts sit in the list's first child, which exists only after the looper has run
        // the adapter.
        View header = ((ViewGroup) offline.findViewById(R.id.rv_list_today)).getChildAt(0);
        besideItsLabel(header, R.id.tv_wait_update, "待更新");
        besideItsLabel(header, R.id.tv_has_update, "完成更新");
        besideItsLabel(header, R.id.tv_update_failed, "更新失败");

        // Climbs from the 入库 text to the nearest ancestor with a click listener, stopping at a
        // view whose parent is not a View.
        View entry = find(home.getWindow().getDecorView(), "入库");
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        entry.performClick();
        Activity checkIn = start(shadowOf(home).getNextStartedActivity());
        TextView sms = checkIn.findViewById(R.id.tv_need_sms_count);
        TextView contact = checkIn.findViewById(R.id.tv_need_contact_count);
        await(() -> sms.isShown() && sms.length() > 0 && contact.isShown() && contact.length() > 0);
        besideItsLabel(checkIn.getWindow().getDecorView(), R.id.tv_need_sms_count, "待发通知");
        besideItsLabel(checkIn.getWindow().getDecorView(), R.id.tv_need_contact_count, "待电话确认");
    }

    @Test
    public void dataCentresPickUpCountIsTheParcelsPickedUpThisMonth() throws Exception {
        // Parcels are added to the running server's data, so the screen opened afterwards reads
        // them.
        StationData data = server.getData();
        data.pickUp(data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1"));
        data.pickUp(data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1"));
        // one picked up before this month began
        data.pickUp(data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", "A-1")).pickupTime =
                new java.util.Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        Activity center = open(home, "http://station.example/data_center_community");
        TextView picked = center.findViewById(R.id.pick_up_count);
        await(() -> picked.length() > 0);
        // Three parcels were picked up, one of them before this month, so the count reads 2.
        assertEquals("2", picked.getText().toString());
    }

    @Test
    public void communityCheckInFormHasRoomBelowItsPlaceholders() throws Exception {
        Activity checkIn = open(home, "http://station.example/community_warehouse");
        haveRoom(checkIn, "warehousing_titlebar", "reset_button",
                "wh_batch_precheckin_layout", "order_info_editable_fragment_container", "et_wh_mail_number");
        // 知道了 stands only on the help mask, hidden at a station without unified sending
        assertFalse(checkIn.findViewById(R.id.warehouse_helpmask_dismiss_button).isShown());
    }
}
