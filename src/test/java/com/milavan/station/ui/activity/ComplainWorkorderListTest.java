/*
 * Runs the complaints list and detail screens under Robolectric against a local StationServer
 * filled with sample data. The app reaches it through the mtop.baseUrl property, which is set
 * before onGranted. Each test gets a fresh server in setUp, and tearDown stops it. Screen content
 * is awaited by its text, using await over find on the view tree. Screens opened by a click are
 * rebuilt from the intent the shadow recorded, so list, detail and order are checked in the order
 * a user reaches them.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.phone.PersonalTabTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;
import com.milavan.station.host.Screens;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The complaints screen lists the open complaints on its first tab and every complaint on "全部";
 * a row opens its detail, whose mail number opens the complaint's order.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainWorkorderListTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The app's calls go to localhost on the port that start returns; passing 0 leaves the
        // choice of port to start.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        // Stopping here frees the port, so the next test's server starts clean.
        server.stop();
    }

    @Test
    public void bothTabsListTheirComplaints() throws Exception {
        Activity activity = Robolectric.buildActivity(CommunityComplianWorkorderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first tab is awaited before anything is asserted, so the 90002 check below runs on a
        // loaded list, not on an empty one.
        await(root, "工单号 90001");
        assertNull(find(root, "工单号 90002"));

        activity.findViewById(R.id.st_community_complain_text_all).performClick();
        await(root, "工单号 90002");
        // page 1 is asked once: each complaint is one row
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Adapter rows = ((ListView) activity.findViewById(R.id.st_community_complain_workorder_listview)).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Items that are null are skipped, so only complaint rows go into the id list.
            if (rows.getItem(i) != null) ids.add(((MBStationComplainOrderDTO) rows.getItem(i)).getId());
        }
        // The all tab must hold exactly these two ids, in this order; a second request for page 1
        // would add duplicates and fail here.
        assertEquals(Arrays.asList(90002L, 90001L), ids);
    }

    @Test
    public void rowsOpenTheirDetailWhoseMailNumberOpensTheOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(CommunityComplianWorkorderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(root, "工单号 90001");
        activity.findViewById(R.id.st_community_complain_text_all).performClick();
        // Each pair gives a complaint id and the mail number its detail screen must show.
        for (String[] complaint : new String[][]{{"90001", "ZT0000000001"}, {"90002", "YT0000000002"}}) {
            await(root, "工单号 " + complaint[0]);
            ((View) find(root, "工单号 " + complaint[0]).getParent()).performClick();
            // The detail screen is built from the intent the row click recorded on the list
            // activity.
            Activity detail = Robolectric.buildActivity(CommunityComplianDetailActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            await(detail.getWindow().getDecorView(), complaint[1]);
            // A positive height shows the detail list was laid out with content, not left empty.
            assertTrue(detail.findViewById(R.id.st_community_complain_detail_listview).getHeight() > 0);
            ((View) detail.findViewById(R.id.st_community_complain_detail_mailno_tv).getParent()).performClick();
            Intent info = shadowOf(detail).getNextStartedActivity();
            assertEquals(CommunityComplianInfoActivity.class.getName(), info.getComponent().getClassName());
            // The order screen gets the same mail number the detail showed, under the
            // complain_mailno extra.
            assertEquals(complaint[1], info.getStringExtra("complain_mailno"));
        }
        // an unknown complaint shows no mail number to open
        Intent unknown = new Intent().putExtra(CommunityComplianDetailActivity.MESSAGEID, 99999L);
        Activity detail = Robolectric.buildActivity(CommunityComplianDetailActivity.class, unknown).setup().get();
        // The wait ends only when the failure toast with this text is the latest one.
        Screens.await(() -> toast("网络错误"));
        // This drains every start recorded so far, so the final assertNull sees only what the
        // click below starts.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the screens started so far
        }
        ((View) detail.findViewById(R.id.st_community_complain_detail_mailno_tv).getParent()).performClick();
        // The expected text ends with a space, and find must match it.
        assertTrue(toast("运单号为空 "));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Whether the latest toast shows the text in its own view. */
    private static boolean toast(String text) {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // A toast without its own view, or with no such text in it, gives false.
        return t != null && t.getView() != null && find(t.getView(), text) != null;
    }

    private static void await(View root, String text) throws InterruptedException {
        // Returns once find sees a view with this text under root, through Screens.await polling
        // the condition.
        Screens.await(() -> find(root, text) != null);
    }
}
