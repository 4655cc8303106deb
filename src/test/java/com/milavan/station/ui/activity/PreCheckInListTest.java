/*
 * Opens the pre-check-in list under Robolectric against a local StationServer with sample data.
 * setUp points the app at the server before onGranted, and tearDown stops it. The test waits for a
 * receiver from the sample data and then checks that receiver's phone number on screen.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.phone.PersonalTabTest.find;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.milavan.station.MilavanApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StationData;
import server.StationServer;

/** The pre-check-in screen lists the receivers whose parcels are on their way to the station. */
@RunWith(RobolectricTestRunner.class)
public class PreCheckInListTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The server must be running and the URL set before onGranted, so the app's calls reach
        // it.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsTheReceiversToCheckIn() throws Exception {
        View root = Robolectric.buildActivity(CommonPreCheckInActivity.class).setup().get().getWindow().getDecorView();
        // Waits for the list to load from the server, not just for the screen to be built.
        await(() -> find(root, "Han Meimei") != null);
        // The receiver's phone number is shown with the name.
        assertNotNull(find(root, "13900000003"));
    }
}
