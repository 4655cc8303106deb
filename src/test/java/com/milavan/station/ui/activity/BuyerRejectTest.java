/*
 * Checks the receiver-reject screen against a local StationServer that holds sample data. setUp
 * starts the server, points mtop.baseUrl at it, runs the application's onGranted and sets the
 * runtime's user id to the server's account. The test checks a parcel in on the server, opens
 * BuyerRejectActivity with that parcel's station order code, and works the reason controls. It
 * then waits for the server's Parcel object to show the reject status and reason.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;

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
 * The receiver-reject screen's job: the reason chosen on the screen goes to the station with the
 * parcel; "other" needs a typed reason before it can be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerRejectTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // The runtime's user id is set to the server's account id, the same account whose sample
        // data the server holds.
        MilavanRuntime.getInstance().setUserId(server.getData().account.userId);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChosenReasonRejectsTheParcel() throws Exception {
        // checkIn adds the parcel to the server's data directly. The test holds the returned
        // Parcel object and watches its fields change.
        StationData.Parcel parcel = server.getData().checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", null);
        // The screen finds its parcel through the "staOrderCode" extra, which holds the code the
        // server assigned.
        Intent intent = new Intent().putExtra("staOrderCode", parcel.stationOrderCode);
        BuyerRejectActivity activity = Robolectric.buildActivity(BuyerRejectActivity.class, intent).setup().get();

        activity.findViewById(R.id.buyer_reject_reason_other).performClick();
        // Choosing "other" disables confirm until a reason is typed.
        assertFalse(activity.findViewById(R.id.buyer_reject_confirm_button).isEnabled());
        ((EditText) activity.findViewById(R.id.buyer_reject_reason_content)).setText("Never ordered");
        // Any non-empty typed text enables it.
        assertTrue(activity.findViewById(R.id.buyer_reject_confirm_button).isEnabled());

        // Choosing a listed reason after typing shows that the sent reason follows the selected
        // option, not the leftover text.
        activity.findViewById(R.id.buyer_reject_reason_bag_miss).performClick();
        activity.findViewById(R.id.buyer_reject_confirm_button).performClick();
        // The reject request goes to the server asynchronously, so the test polls the Parcel until
        // its status changes.
        await(() -> parcel.status == StationData.RECEIVER_REJECTED);
        // The stored reason equals the string resource text of the selected option.
        assertEquals(activity.getString(R.string.reject_reason_bag_miss), parcel.rejectReason);
    }
}
