/*
 * Exercises staff sign-in against a local StationServer, with CnmcConfig set up for the MILAVAN_B
 * tenant before each test. signIn calls LoginController directly with the typed values, as the
 * login screen would, and blocks until its listener records "ok" or "fail <code>". The session
 * checks then go through CnmcLogin. The post-handler test uses no server: it checks that
 * LoginPostHandlerManager runs only the handlers whose needHandler answers true and then calls the
 * final callback.
 */
package com.milavan.cnloginsdk;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfigInfo;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.customer.sdk.manager.LoginPostHandlerManager;
import com.milavan.cnloginsdk.customer.sdk.manager.LoginPostHandlerSpi;
import com.milavan.cnloginsdk.customer.sdk.manager.LoginPostHandlerSpiCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.CnmAppProvider;
import server.StationData;
import server.StationServer;

/**
 * Staff sign-in through the login SDK (CnmcLogin / LoginManager): the account sign-in is
 * exchanged for a member session at the station server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // The free port chosen by start(0) goes into the base URL the SDK's mtop requests use.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        // set up as the station app does (MilavanRuntime.initCNLoginSDK)
        CnmcConfigInfo info = new CnmcConfigInfo();
        info.setContext(app);
        info.setTtid("test");
        info.setProductVersion("1.0");
        CnmAppProvider provider = new CnmAppProvider(CnmTenantEnum.MILAVAN_B.getTenantId());
        provider.setContext(app);
        provider.setSite(CnmTenantEnum.MILAVAN_B.getTenantId());
        info.setAppProvider(provider);
        info.setTenant(CnmTenantEnum.MILAVAN_B);
        info.setCnMtopInstantId("cainao");
        CnmcConfig.init(info);
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; staffSignsInAndOut logs out itself, and
        // emptyPasswordIsRefused never creates a session.
        server.stop();
    }

    /** What the login screen does with the typed account and password; answers the outcome. */
    private static String signIn(String account, String password) throws InterruptedException {
        // The listener may be called from another thread; null means no answer yet, and await
        // polls until either callback has set a value.
        AtomicReference<String> outcome = new AtomicReference<>();
        LoginController.getInstance().signIn(null, account, password, CnmTenantEnum.MILAVAN_B.getTenantId(),
                new LoginController.SignInListener() {
                    @Override
                    public void onSuccess() {
                        outcome.set("ok");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The code goes into the string so that tests can compare whole outcomes,
                        // for example "fail 1001".
                        outcome.set("fail " + code);
                    }
                });
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void staffSignsInAndOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CnmcLogin.login();
        // login() only records the start of the login activity, which Robolectric does not run;
        // the test checks the recorded class name and then signs in through signIn.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ali.user.mobile.login.ui.UserLoginActivity", screen.getComponent().getClassName());

        assertEquals("ok", signIn("staff2001", "secret"));
        assertTrue(CnmcLogin.checkSessionValid());

        CnmcLogin.logout();
        // Logout must leave no valid session behind.
        assertFalse(CnmcLogin.checkSessionValid());
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        // An empty password must answer code 1001 and leave no session.
        assertEquals("fail 1001", signIn("staff2001", ""));
        assertFalse(CnmcLogin.checkSessionValid());
    }

    @Test
    public void aPostHandlerNotNeededPassesToTheNext() {
        LoginPostHandlerManager manager = new LoginPostHandlerManager();
        List<String> ran = new ArrayList<>();
        // Each handler captures its own name, and only "needed" answers true from needHandler.
        for (String name : new String[] {"not needed", "needed"}) {
            manager.addHandler(new LoginPostHandlerSpi() {
                @Override
                public boolean needHandler(SessionInfo sessionInfo) {
                    return name.equals("needed");
                }

                @Override
                public void handler(Activity activity, LoginPostHandlerSpiCallback callback) {
                    ran.add(name);
                    callback.onSuccess();
                }
            });
        }
        // The activity and session are both null; neither handler here reads them.
        manager.executeHandler(null, null, new LoginPostHandlerSpiCallback() {
            @Override
            public void onFail(String errorCode, String msg) {
                ran.add("fail");
            }

            @Override
            public void onSuccess() {
                ran.add("done");
            }
        });
        // "not needed" is absent, so the handler that needHandler rejected was skipped, and "done"
        // follows "needed", so the final onSuccess came after the needed handler's callback.
        assertEquals("[needed, done]", ran.toString());
    }
}
