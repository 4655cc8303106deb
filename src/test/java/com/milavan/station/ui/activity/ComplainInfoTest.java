/*
 * Starts a local station server and points the Mtop base URL at it, then opens the complaint-info
 * screen with a mail number, a logistics order and a trade id. Rather than waiting for a network
 * answer, the test builds a successful query response and posts it on the default EventBus. It
 * then checks that the mail-number and order-type fields show the posted order.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainLgorderQueryResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import server.StationData;
import server.StationServer;

/**
 * /complain_info (from a complaint's detail): the complaint order that the query answers reaches
 * the screen through the query API's event.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainInfoTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The port returned by start(0) becomes the Mtop base URL, so the app's requests go to
        // this test's own server.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answeredOrderReachesTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityComplianInfoActivity.class)
                .putExtra(CommunityComplianInfoActivity.COMPLAIN_INFO_KEY, "ZT0000000001")
                .putExtra(CommunityComplianInfoActivity.COMPLAIN_LGORDER, "LP0001")
                .putExtra(CommunityComplianInfoActivity.COMPLAIN_TRADEID, 90001L);
        // setup() takes the activity through create, start and resume, so the screen is fully up
        // before the event is posted.
        CommunityComplianInfoActivity screen = Robolectric.buildActivity(CommunityComplianInfoActivity.class, intent).setup().get();
        // the query's own answer, as the Mtop layer hands it on
        MBStationComplainLgOrderDTO order = new MBStationComplainLgOrderDTO();
        order.setMailNo("ZT0000000001");
        order.setOrderSourceName("淘宝");
        Result<MBStationComplainLgOrderDTO> result = new Result<>();
        result.setSuccess(true);
        result.setModel(order);
        MtopMilavanStationComplainLgorderQueryResponse response = new MtopMilavanStationComplainLgorderQueryResponse();
        response.setData(result);
        // The response goes on the default bus exactly as built, with success set and the order as
        // its model.
        EventBus.getDefault().post(response);
        TextView mailNo = screen.findViewById(R.id.st_community_complain_info_mailNo);
        // Waiting for the mail number first means the order-type check runs only after the screen
        // has taken the event.
        await(() -> "ZT0000000001".contentEquals(mailNo.getText()));
        assertEquals("淘宝", ((TextView) screen.findViewById(R.id.st_community_complain_info_order_type)).getText().toString());
    }
}
