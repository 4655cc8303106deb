/*
 * Drives the login SDK under Robolectric against a local StationServer. setUp starts the server on
 * a free port, points mtop.baseUrl at it and initialises CnmcConfig for the MILAVAN_B tenant
 * before each test. tearDown logs out, switches the runtime back to its own login page and stops
 * the server. The identity test signs in through the real login activity, then starts the
 * recognise scene's screen; the mobile test opens the mobile-change screen and submits twice.
 * Outcomes are read from the shared heard list, which a local broadcast receiver fills, so listen
 * must be called before the step that broadcasts.
 */
package com.milavan.cnloginsdk;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.customer.sdk.CnmUserInfoService;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfigInfo;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.CnmAppProvider;
import server.StationData;
import server.StationServer;

/**
 * The account jobs after sign-in: a Taobao account's sign-in on the station's login screen, the
 * identity check of the account screens and the mobile change of the login SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StationServer server;
    private Application app;
    /**
     * Filled by every receiver that listen registers. JUnit 4 makes a new instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<Intent> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // start(0) binds any free port and returns it, and the SDK's mtop requests are sent to the
        // URL built from it; the property is set before the SDK is configured or used.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        // set up as the station app does (MilavanRuntime.initCNLoginSDK)
        CnmcConfigInfo info = new CnmcConfigInfo();
        info.setContext(app);
        info.setTtid("test");
        info.setProductVersion("1.0");
        // The tenant id is used both to build the provider and as its site.
        CnmAppProvider provider = new CnmAppProvider(CnmTenantEnum.MILAVAN_B.getTenantId());
        provider.setContext(app);
        provider.setSite(CnmTenantEnum.MILAVAN_B.getTenantId());
        info.setAppProvider(provider);
        info.setTenant(CnmTenantEnum.MILAVAN_B);
        info.setCnMtopInstantId("cainao");
        // Called last, once the config info and its provider are fully filled in.
        CnmcConfig.init(info);
    }

    @After
    public void tearDown() {
        // CnmcLogin is called statically and MilavanRuntime through getInstance, so the session
        // and the chosen login page outlive a test unless they are reset here.
        CnmcLogin.logout();
        MilavanRuntime.getInstance().changeToMilavanLogin(app);
        server.stop();
    }

    /** Signs in with a Taobao account on the login screen's Taobao page (site 0). */
    private void signInWithTaobao() throws Exception {
        // Switched before the activity is built, so the screen built next comes up on that login
        // page.
        MilavanRuntime.getInstance().changeToTaobaoLogin(app);
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        List<EditText> fields = new ArrayList<>();
        // get(0) and get(1) are taken as the account and password inputs, so this relies on the
        // order in which collect finds them in the layout.
        collect(login.getWindow().getDecorView(), fields);
        fields.get(0).setText("tb_buyer");
        fields.get(1).setText("secret");
        // The ids are resolved by name at run time with getIdentifier; the agreement text is
        // clicked before the login button.
        login.findViewById(login.getResources().getIdentifier("protocol_agree_text", "id", app.getPackageName())).performClick();
        login.findViewById(login.getResources().getIdentifier("aliuser_login_login_btn", "id", app.getPackageName())).performClick();
        // The sign-in completes asynchronously, so this polls until the SDK reports a valid
        // session.
        await(CnmcLogin::checkSessionValid);
    }

    @Test
    public void taobaoAccountSignsInAndChecksItsIdentity() throws Exception {
        signInWithTaobao();
        assertTrue(CnmcLogin.checkSessionValid());
        // Registered before navByScene so neither the success nor the failure broadcast can be
        // missed.
        listen(CNLoginAction.CN_NOTIFY_RECOGNIZE_SUCCESS.name(), CNLoginAction.CN_NOTIFY_RECOGNIZE_FAILED.name());
        // Drops activities recorded earlier, such as the login screen, so startNext builds the one
        // navByScene starts.
        shadowOf(app).clearNextStartedActivities();
        CNLoginManager.navByScene(app, "Recognize");
        startNext();
        await(() -> !heard.isEmpty());
        // the verification ran on the server's token: its outcome carries the audit (no engine: not verified)
        assertEquals(RPSDK.AUDIT.AUDIT_NOT, heard.get(0).getSerializableExtra("INTENT_RECOGNIZE_AUDIT_KEY"));
    }

    @Test
    public void mobileChangeOpensItsScreen() throws Exception {
        // The mobile-change screen is expected to send this action through the local broadcast
        // manager on success.
        listen("CNM_NOTIFY_MOBILE_MODIFY_SUCCESS");
        CnmUserInfoService.modifyMobile(app);
        Activity screen = startNext();
        List<EditText> fields = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), fields);
        // A seven-digit number is submitted first and must produce no broadcast; the eleven-digit
        // number below must produce exactly one and finish the screen.
        fields.get(0).setText("1380000");
        click(screen, "确认修改");
        // Runs the main looper's queued tasks so the click's effects are in place before heard is
        // checked.
        idle();
        assertTrue(heard.isEmpty());
        fields.get(0).setText("13800001111");
        click(screen, "确认修改");
        idle();
        assertEquals(1, heard.size());
        assertTrue(screen.isFinishing());
    }

    /** Starts the screen the app asked for last. */
    private Activity startNext() throws Exception {
        // Robolectric records started activities without launching them, so the next recorded
        // intent is built into a real activity and setup() takes it through create, start and
        // resume; with no intent recorded, next is null and this throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        // One filter covers every action passed in, and each matching intent is appended to heard.
        for (String a : actions) filter.addAction(a);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
    }

    /**
     * After the main looper drains, the 10 ms sleep gives other threads a brief chance to run
     * before the caller checks.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /**
     * Breadth-first search: all serves as a queue, with i walking forward while children are
     * appended. The first TextView, including subclasses such as Button, whose text matches by
     * content is clicked; contentEquals compares CharSequence content, so styled text matches too.
     * If none matches, an AssertionError names the text.
     */
    private static void click(Activity a, String text) {
        List<View> all = new ArrayList<>();
        all.add(a.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
            if (v instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) all.add(((ViewGroup) v).getChildAt(j));
        }
        throw new AssertionError("no " + text);
    }

}
