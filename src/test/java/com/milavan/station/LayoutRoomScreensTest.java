package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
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
    private StationServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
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

    private Activity open(Activity from, String url) {
        assertTrue(url, Nav.from(from).toUri(url));
        return start(shadowOf(from).getNextStartedActivity());
    }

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
        shadowOf(Looper.getMainLooper()).idle();
        for (String id : ids) {
            int height = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).getHeight();
            assertTrue(id + " is " + height + " px high", height > 0);
        }
    }

    @Test
    public void dataCenterEntriesAndCountsHaveRoomAndOpenTheirLists() throws Exception {
        Activity center = open(home, "http://station.example/data_center_community");
        haveRoom(center, "arriving_entry", "reject_entry", "title_bar", "arriving_count", "receiver_reject_count");

        center.findViewById(R.id.pick_up_entry).performClick();
        Activity bags = start(shadowOf(center).getNextStartedActivity());
        assertEquals("com.milavan.station.ui.activity.PickUpOrdersActivity", bags.getClass().getName());
        haveRoom(bags, "station_receipt_trade_count", "query_code_phone", "station_receipt_empty_view_back_to_all_bags");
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
