/*
 * Drives the vehicle remote-control entry points against a local station server under Robolectric.
 * Each test starts the server on a free port in setUp and points the Mtop base URL at it. The
 * channel test first signs in through the consent dialog and login screen, then requests a channel
 * twice (once refused, once accepted) and waits for the joystick activity to start. The other
 * tests call the launch entry point directly and lay out the crash-warning view to check which
 * region a tap reports. Asynchronous steps are polled with waitFor, which advances the main looper
 * between checks.
 */
package com.milavan.joystick;

import static com.milavan.station.host.Screens.collect;
import static com.milavan.station.host.Screens.deadline;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.milavan.joystick.activity.GtJoystickActivity;
import com.milavan.joystick.channel.JoystickChannelManager;
import com.milavan.joystick.widgets.LayerImageView;
import com.milavan.station.foundation.toolkit.permission.auth.GlobalAuthDialogActivity;
import com.milavan.station.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StationData;
import server.StationServer;

/**
 * The vehicle remote control after the staff's sign-in: the channel credentials come from the
 * station server, the client connects to the vehicles' broker and the joystick screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleControlTest {
    /**
     * Started fresh for each test and stopped in tearDown, so no test sees another's server state.
     */
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // start(0) binds any free port and returns it; the returned port is what goes into the
        // URL.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelConnectOpensTheJoystick() throws Exception {
        signIn();
        // Wi-Fi and location permissions are granted and both location providers are switched on
        // before any channel is requested.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A bare FragmentActivity is enough to host the channel request.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // no vehicle named: the channel is refused
        JoystickChannelManager.getInstance().notifyChannelConnect(page, "", "192.168.1.100", 9500, 1f, 2f, 1f, true, false);
        // The refusal shows up only as a toast, so the test polls the latest toast text until it
        // matches.
        waitFor(() -> "获取配置信息失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        JoystickChannelManager.getInstance().notifyChannelConnect(page, "V001", "192.168.1.100", 9500, 1f, 2f, 1f, true, false);
        // One-element array so the lambda can keep the intent it took from the started-activity
        // queue.
        Intent[] joystick = new Intent[1];
        // Each poll takes the next started activity, so any activity started earlier is skipped
        // until the joystick one is found or time runs out.
        waitFor(() -> (joystick[0] = shadowOf(app).getNextStartedActivity()) != null
                && GtJoystickActivity.class.getName().equals(joystick[0].getComponent().getClassName()));
        // After a successful connect the manager reports MQTT as its working channel.
        assertEquals("mqtt", JoystickChannelManager.getInstance().getWorkingChannel());
    }

    @Test
    public void launchWithoutParamsOpensTheJoystick() {
        // The null last argument checks that launch still starts the joystick activity without
        // extra parameters.
        GtJoystick.launch(app, "V001", "127.0.0.1", 9500, null);
        assertEquals(GtJoystickActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void crashWarningRegionsFollowTheViewsOwnSize() {
        // NATIVE graphics mode lets this view lay out and hit-test with real sizes.
        LayerImageView view = new LayerImageView(app);
        // One-element array so the region listener can record the position it was given; 0 means
        // no click was reported.
        int[] clicked = {0};
        view.setTrackClick(true);
        view.setOnRegionClickListener(position -> clicked[0] = position);
        // 514 x 228 px at (100, 50) in its parent: the left end's circle spans x 50 to 228
        view.layout(100, 50, 614, 278);
        // A down and an up at the same point make one tap at local (60, 114), inside the left
        // end's circle.
        view.onPeekTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 114, 0));
        view.onPeekTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 114, 0));
        assertEquals(7, clicked[0]);
    }

    /** The first start: consent, then staff2001 signs in on the login screen. */
    private void signIn() throws Exception {
        // The welcome screen starts the consent flow.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of main-looper time lets the welcome screen start the consent activity before
        // its intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The consent activity is built from the intent the welcome screen started, and it shows
        // the consent dialog.
        Robolectric.buildActivity(GlobalAuthDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        Intent[] login = new Intent[1];
        // Polls until the consent step has started the next screen, the login screen.
        waitFor(() -> (login[0] = next(welcome)) != null);
        // The login screen's class is taken from the intent's component, so the test builds
        // whatever screen was actually started.
        Activity screen = Robolectric.buildActivity(Class.forName(login[0].getComponent().getClassName()).asSubclass(Activity.class), login[0]).setup().get();
        List<EditText> fields = new ArrayList<>();
        // EditTexts are gathered in view-tree order: the first is the account field, the second
        // the password.
        collect(screen.getWindow().getDecorView(), fields);
        fields.get(0).setText("staff2001");
        fields.get(1).setText("secret");
        // The agreement control is found by resource name and pressed with a raw ACTION_DOWN at
        // (1, 1).
        screen.findViewById(app.getResources().getIdentifier("cnloginsdk_login_agree_protocol", "id", app.getPackageName()))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        find(screen.getWindow().getDecorView(), "登录").performClick();
        // Sign-in counts as done once any further activity starts.
        waitFor(() -> next(welcome) != null);
    }

    /**
     * Activities may be started on the application or on the given activity, so both queues are
     * checked, the application's first.
     */
    private Intent next(Activity from) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    /**
     * A condition waitFor polls until it holds.
     */
    private interface Check {
        boolean done();
    }

    /**
     * Checks before each idle so a condition that already holds returns at once. Otherwise it runs
     * up to 100 ms of main-looper tasks and sleeps 30 ms so server and worker threads can answer.
     * When the shared deadline passes it throws AssertionError.
     */
    private static void waitFor(Check check) throws InterruptedException {
        for (long end = deadline(); System.nanoTime() < end; ) {
            if (check.done()) return;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

}
