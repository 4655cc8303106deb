/*
 * Drives one whole start of the app against a local StationServer that holds StationData.sample().
 * setUp starts the server and points the mtop.baseUrl property at its port, and tearDown stops it.
 * The test builds each screen itself from the intent the previous step started, which waitForStart
 * finds by alternately advancing the main looper and polling the started intents. Views are
 * located by their text through the Screens helpers. The final fresh WelcomeActivity relies on the
 * sign-in left by the earlier steps of the same test.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.collect;
import static com.milavan.station.host.Screens.deadline;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.foundation.toolkit.permission.auth.GlobalAuthDialogActivity;
import com.milavan.one.common.oneapp.ui.menu.UserMenuActivity;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.ui.WelcomeActivity;
import com.milavan.station.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StationData;
import server.StationServer;

/**
 * The start as a user goes through it: consent on the first launch, the welcome screen, staff
 * sign-in, the home with its tabs (still there once the station's menus arrive), the signed-in
 * account's user menu; then a second start with the session goes straight home.
 */
@RunWith(RobolectricTestRunner.class)
public class StationStartTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The value start(0) returns becomes the port of the base URL that the app's requests use.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void consentSignInHomeThenStraightHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MilavanApplication);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // before the consent starts the services the initializer holds the stage the build names
        assertEquals(Stage.ONLINE, MilavanInitializer.getInstance(app).getStage());
        // Reading the intent through the shadow consumes it, so later polls in waitForStart see
        // only newer starts.
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalAuthDialogActivity.class.getName(), consent.getComponent().getClassName());
        Robolectric.buildActivity(GlobalAuthDialogActivity.class, consent).setup();
        // The consent activity shows a dialog; the latest shown dialog's button is found by its
        // label and clicked.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();

        Intent login = waitForStart(welcome);
        assertEquals("com.ali.user.mobile.login.ui.UserLoginActivity", login.getComponent().getClassName());
        Activity loginScreen = Robolectric.buildActivity(type(login), login).setup().get();
        List<EditText> fields = new ArrayList<>();
        // get(0) and get(1) rely on the order in which collect visits the view tree: account name
        // first, password second.
        collect(loginScreen.getWindow().getDecorView(), fields);
        fields.get(0).setText("staff2001");
        fields.get(1).setText("secret");
        View agree = loginScreen.findViewById(loginScreen.getResources().getIdentifier("cnloginsdk_login_agree_protocol", "id", app.getPackageName()));
        // Only an ACTION_DOWN at (1, 1) is dispatched to the agreement view, with no matching up
        // event.
        agree.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        find(loginScreen.getWindow().getDecorView(), "登录").performClick();

        Intent home = waitForStart(welcome);
        assertEquals(StationHomeActivityV2.class.getName(), home.getComponent().getClassName());
        Activity homeScreen = Robolectric.buildActivity(StationHomeActivityV2.class, home).setup().get();
        // All five tab labels must be shown on the first draw, before the server's menus are
        // cached.
        for (String tab : new String[]{"首页", "参谋", "包裹管理", "消息", "我的"}) {
            assertTrue(tab, find(homeScreen.getWindow().getDecorView(), tab).isShown());
        }
        // the station server's menus replace the first draw's: the tabs stay
        await(() -> SharedPreUtils.getInstance(app).getStorage("cached_saas_phone_home_page", null) != null);
        // After the cached home-page menus arrive, only four of the five labels are checked again.
        for (String tab : new String[]{"首页", "参谋", "包裹管理", "我的"}) {
            assertTrue(tab, find(homeScreen.getWindow().getDecorView(), tab).isShown());
        }

        // the OneApp user menu lists the signed-in account's entries
        Activity userMenu = Robolectric.buildActivity(UserMenuActivity.class).setup().get();
        // The wait polls until find yields a view for the first entry, because the menu's entries
        // appear only after loading.
        await(() -> find(userMenu.getWindow().getDecorView(), "包裹查询") != null);
        assertTrue(find(userMenu.getWindow().getDecorView(), "意见反馈").isShown());

        Activity secondStart = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The second WelcomeActivity needs no consent or login: the next started screen is the
        // home.
        assertEquals(StationHomeActivityV2.class.getName(), waitForStart(secondStart).getComponent().getClassName());
    }

    private static Intent waitForStart(Activity from) throws InterruptedException {
        // Each round advances the main looper by 100 ms, then checks the Application's and then
        // the activity's started intents. The 20 ms real sleep lets other threads progress before
        // the next round, until Screens.deadline() passes.
        for (long end = deadline(); System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(from).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen opened from " + from);
    }

    private static Class<? extends Activity> type(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity, and
        // Class.forName throws if no such class exists.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

}
