package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.StationData;
import server.StationServer;

/** The query screen (/query): a receiver's parcels are listed by mobile; an unknown one lists none. */
@RunWith(RobolectricTestRunner.class)
public class QueryScreenTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        MilavanRuntime.getInstance().setUserId(server.getData().account.userId);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theReceiversParcelsAreListedAndAnUnknownMobileFindsNone() throws Exception {
        server.getData().checkIn("ZT0000000041", "1", null, "Li Lei", "13900000010", "A-1");
        server.getData().checkIn("ZT0000000042", "1", null, "Li Lei", "13900000010", "A-2");
        Application app = RuntimeEnvironment.getApplication();
        Nav.from(app).toUri(NavUrls.NAV_URL_QUERY_BY_MOBILE[0]);
        QueryActivity activity = Robolectric.buildActivity(QueryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.lv_query_result);
        EditText field = activity.findViewById(R.id.et_query_mobile_number);
        // the user taps the field; Robolectric's activity keeps its own focus record (null until
        // set), a device's is the window's focused view
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);

        field.setText("13900000010");
        activity.findViewById(R.id.query_button).performClick();
        await(() -> listed(list).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("ZT0000000041", "ZT0000000042")), listed(list));
        assertFalse(activity.findViewById(R.id.lv_query_empty).isShown());

        field.setText("13900000099");
        activity.findViewById(R.id.query_button).performClick();
        await(() -> activity.findViewById(R.id.lv_query_empty).isShown());
        assertTrue(listed(list).isEmpty());
    }

    /** The mail numbers of the rows the list holds. */
    private static Set<String> listed(ListView list) {
        Set<String> mailNos = new HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            mailNos.add(((Order) list.getAdapter().getItem(i)).getMailNo());
        }
        return mailNos;
    }
}
