/*
 * Tests the face verification consent screen under Robolectric against a local StationServer.
 * setUp also signs a staff member in, so the consent is tied to an account. idle drains the main
 * looper repeatedly so replies from the server can land. The test ticks the box, agrees, waits,
 * then opens the screen again to see it close itself.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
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
 * The face verification protocol screen's job: "Agree" is taken only after the box is ticked, and
 * once agreed the screen is not asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthorizeTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // the signed-in staff member, as the login leaves them
        String userId = server.getData().account.userId;
        // The runtime user id and the login cache's account id are set from the same sample
        // account, as after a real login.
        MilavanRuntime.getInstance().setUserId(userId);
        SessionInfo session = new SessionInfo();
        // Long.valueOf needs a numeric userId in the sample data, or setUp throws
        // NumberFormatException.
        session.setCnAccountId(Long.valueOf(userId));
        LoginInfoContainer.updateLoginInfoInCacheTemporary(session);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One call runs fifty looper drains with 10 ms sleeps, roughly half a second.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void agreeIsTakenOnlyAfterTheBoxIsTicked() throws Exception {
        FaceAuthorizeActivity activity = Robolectric.buildActivity(FaceAuthorizeActivity.class).setup().get();
        idle();
        View agree = activity.findViewById(R.id.bt_agree);
        assertFalse(activity.isFinishing());
        // Before the box is ticked the button is disabled, so a click cannot agree.
        assertFalse(agree.isEnabled());

        activity.findViewById(R.id.cb_select).performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertTrue(activity.isFinishing());

        // Three more idle rounds, about a second and a half, let whatever the agreement started
        // finish before the screen is reopened.
        for (int i = 0; i < 3; i++) {
            idle();
        }
        FaceAuthorizeActivity again = Robolectric.buildActivity(FaceAuthorizeActivity.class).setup().get();
        // With consent already given, the new screen finishes by itself.
        await(again::isFinishing);
    }
}
