/*
 * Runs the query-by-mobile screen under Robolectric at a fixed display size against a local
 * StationServer on sample data. setUp grants the application and sets the runtime user id, and
 * tearDown stops the server. The test checks in two parcels for one mobile, opens the screen
 * through its Nav route, queries that mobile and waits for both mail numbers. It then checks where
 * each row's mark sits and that no mark shows outside the list. A second query with an unknown
 * mobile must show the empty view and list nothing.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.core.R;
import com.milavan.station.navigation.Nav;
import com.milavan.station.navigation.NavUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.StationData;
import server.StationServer;

/**
 * The query screen (/query) at 1080x1920: a receiver's parcels are listed by mobile, each with its
 * mark beside it; an unknown one lists none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueryScreenTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The value start returns is used as the port, so the base URL names this test's own
        // server, and it is set before onGranted runs.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // Taking the user id from the server's sample account keeps the runtime's user and the
        // server's data in step.
        MilavanRuntime.getInstance().setUserId(server.getData().account.userId);
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test start its own server on fresh sample data.
        server.stop();
    }

    @Test
    public void theReceiversParcelsAreListedAndAnUnknownMobileFindsNone() throws Exception {
        // Both parcels share one mobile, so one query must return exactly these two.
        server.getData().checkIn("ZT0000000041", "1", null, "Li Lei", "13900000010", "A-1");
        server.getData().checkIn("ZT0000000042", "1", null, "Li Lei", "13900000010", "A-2");
        Application app = RuntimeEnvironment.getApplication();
        Nav.from(app).toUri(NavUrls.NAV_URL_QUERY_BY_MOBILE[0]);
        // The intent Nav started is taken off the application's shadow and used to build the
        // activity, so the screen gets the route's extras; setup drives it through to resumed.
        QueryActivity activity = Robolectric.buildActivity(QueryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.lv_query_result);
        EditText field = activity.findViewById(R.id.et_query_mobile_number);
        // the user taps the field; Robolectric's activity keeps its own focus record (null until
        // set), a device's is the window's focused view
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);

        field.setText("13900000010");
        activity.findViewById(R.id.query_button).performClick();
        // The query answers asynchronously, so the list is polled until it holds two distinct mail
        // numbers.
        await(() -> listed(list).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("ZT0000000041", "ZT0000000042")), listed(list));
        assertFalse(activity.findViewById(R.id.lv_query_empty).isShown());
        // each row's mark stands beside its parcel, level with it; none stands outside the rows
        await(() -> list.getChildCount() == list.getHeaderViewsCount() + 2);
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View mark = row.findViewById(R.id.tv_query_result_checkbox);
            int[] at = new int[2];
            mark.getLocationInWindow(at);
            int[] from = new int[2];
            row.findViewById(R.id.sequence_textview).getLocationInWindow(from);
            int[] to = new int[2];
            View resend = row.findViewById(R.id.resend_sms_button);
            resend.getLocationInWindow(to);
            // Example: a mark at y 300 and 60 high has a middle of 330, which must lie below the
            // sequence view's top and above the resend button's bottom; its right edge must also
            // end at or left of the sequence view's left edge.
            int middle = at[1] + mark.getHeight() / 2;
            assertTrue(mark.isShown() && at[0] + mark.getWidth() <= from[0] && middle > from[1] && middle < to[1] + resend.getHeight());
        }
        assertEquals(0, strayMarks(activity.getWindow().getDecorView()));

        field.setText("13900000099");
        activity.findViewById(R.id.query_button).performClick();
        // An unknown mobile is judged by the empty view showing, and only then must the list have
        // no rows.
        await(() -> activity.findViewById(R.id.lv_query_empty).isShown());
        assertTrue(listed(list).isEmpty());
    }

    /** The shown row marks under the view that stand outside the lists. */
    private static int strayMarks(View view) {
        // Stopping at a ListView leaves the marks inside its rows uncounted, so only marks
        // elsewhere add up.
        if (view instanceof ListView) return 0;
        int n = view.getId() == R.id.tv_query_result_checkbox && view.isShown() ? 1 : 0;
        // The instanceof test in the loop condition gives plain views zero passes.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += strayMarks(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** The mail numbers of the rows the list holds. */
    private static Set<String> listed(ListView list) {
        Set<String> mailNos = new HashSet<>();
        // Starting at the header count skips header items; the set collapses repeats, so two rows
        // with one mail number count once.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            mailNos.add(((Order) list.getAdapter().getItem(i)).getMailNo());
        }
        return mailNos;
    }
}
