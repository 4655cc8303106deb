/*
 * Robolectric tests that start a local StationServer on sample data, point the app's mtop base URL
 * at it, then build the home activity and check what its first tab and its Me tab show. Each test
 * gets a fresh server in setUp and stops it in tearDown. The server's answers arrive
 * asynchronously, so the tests wait with await, and they look views up by their exact text through
 * find.
 */
package com.milavan.station.phone;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StationData;
import server.StationServer;

/**
 * The home's first tab offers check-in and pick-up; the Me tab shows the station and the staff
 * member from the station's personal data.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The port that start returns goes into a loopback base URL, and the property is set
        // before onGranted is called.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        // Stopping the server here means the next test's new server starts without this test's
        // check-ins.
        server.stop();
    }

    @Test
    public void homeOffersCheckInAndPickUpAndMeTabShowsStationAndStaff() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        View root = home.getWindow().getDecorView();
        // These two checks run right after setup, before any server answer is awaited.
        assertTrue(find(root, "入库").isShown());
        assertTrue(find(root, "出库").isShown());

        // the served menus rebuild the tab bar on the first tab, so the Me tab is opened after they are in
        SharedPreUtils prefs = SharedPreUtils.getInstance(home);
        // The home caches the served menus under this key, so non-empty storage means the menus
        // have come in.
        await(() -> !TextUtils.isEmpty(prefs.getStorage("cached_saas_phone_home_page", null)));
        find(root, "我的").performClick();
        // The staff name comes from the server's personal data, so the test waits for it instead
        // of asserting at once.
        await(() -> find(root, "Staff 2001") != null);
        assertTrue(find(root, "Station 1001").isShown());
    }

    @Test
    public void homeCountRowShowsTheStationsParcels() throws Exception {
        // Both parcels are checked in before the home is built, so its first count should be 2.
        server.getData().checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", null);
        server.getData().checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", null);
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        ViewGroup row = home.findViewById(com.milavan.station.core.R.id.content_report_item);
        await(() -> find(row, "在库包裹") != null);
        ViewGroup inStation = (ViewGroup) find(row, "在库包裹").getParent();
        assertTrue(inStation.isShown());
        // The count is the second child of the label's parent: with the two check-ins above, its
        // text is "2".
        assertEquals("2", ((TextView) inStation.getChildAt(1)).getText().toString());
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given text,
     * or null. It also returns hidden views, so callers check isShown themselves.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
