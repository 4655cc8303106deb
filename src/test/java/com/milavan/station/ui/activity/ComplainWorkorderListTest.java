package com.milavan.station.ui.activity;

import static com.milavan.station.phone.PersonalTabTest.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.milavan.station.MilavanApplication;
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

/** The complaints screen lists the open complaints on its first tab and every complaint on "全部". */
@RunWith(RobolectricTestRunner.class)
public class ComplainWorkorderListTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bothTabsListTheirComplaints() throws Exception {
        Activity activity = Robolectric.buildActivity(CommunityComplianWorkorderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(root, "工单号 90001");
        assertNull(find(root, "工单号 90002"));

        activity.findViewById(R.id.st_community_complain_text_all).performClick();
        await(root, "工单号 90002");
    }

    private static void await(View root, String text) throws InterruptedException {
        for (int i = 0; i < 300 && find(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(text, find(root, text));
    }
}
