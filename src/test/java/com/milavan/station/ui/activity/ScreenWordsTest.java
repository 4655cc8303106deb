/*
 * Signs a staff account in against a local StationServer, then opens screens through Nav and
 * checks which texts they show. setUp starts the server, grants the application and waits for the
 * sign-in callback, failing unless it reported success; tearDown stops the server. One test looks
 * for Chinese labels, and for the absence of English ones, on three screens. The other, at a fixed
 * size, checks that the account settings bar sits at the top of the content area and that the
 * account SDK's own rows are hidden.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;
import com.milavan.station.navigation.Nav;
import com.milavan.station.navigation.NavUrls;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import server.StationData;
import server.StationServer;

/** After sign-in, the stock-taking, multiple pick-up and debug tools screens show Chinese labels, not their view ids. */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest {
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        // The callback writes the outcome, which the waiting lambda reads; a failure keeps its
        // code so the assertion message shows it.
        AtomicReference<String> outcome = new AtomicReference<>();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(),
                new LoginController.SignInListener() {
                    @Override
                    public void onSuccess() {
                        outcome.set("ok");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        outcome.set("fail " + code);
                    }
                });
        // Sign-in answers asynchronously, so the test waits for either callback before asserting
        // success.
        await(() -> outcome.get() != null);
        assertEquals("ok", outcome.get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void screensShowChineseWordsNotViewIds() throws Exception {
        // Labels are looked up by text: a found Chinese label and no English text means the
        // resource text, not an id-like name, was rendered.
        View inventory = open(NavUrls.NAV_URLS_INVENTORY_MAIN_URL);
        assertNotNull(find(inventory, "货架"));
        assertNull(find(inventory, "Shelf name"));
        assertNull(find(inventory, "Inventory remind"));

        View multiple = open("http://milavan.com/multiple_orde");
        assertNotNull(find(multiple, "全选"));
        assertNotNull(find(multiple, "出库"));
        assertNull(find(multiple, "Multiple pick up"));

        View debugTools = open("http://milavan.com/mock");
        // The debug tools screen is checked through its fields' hints rather than by searching for
        // text.
        assertEquals("Weex调试IP", ((EditText) debugTools.findViewById(R.id.weex_debug_ip_edittextview)).getHint().toString());
        assertEquals("员工ID", ((EditText) debugTools.findViewById(R.id.et_employee_id)).getHint().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void accountSettingsShowTheirBarFirstAndOnlyTheirOwnRows() throws Exception {
        View settings = open(NavUrls.NAV_URL_CNUSERINFO_URL);
        View bar = settings.findViewById(R.id.station_userinfo_title);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int[] content = new int[2];
        settings.findViewById(android.R.id.content).getLocationInWindow(content);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        // Equal window tops mean the bar is the first thing in the content area.
        assertEquals(content[1], at[1]);
        assertTrue(settings.findViewById(R.id.station_account_safe_relative).isShown());
        // the account SDK's own page (its avatar and 快递公司 header) is not drawn here
        assertFalse(settings.findViewById(R.id.cnloginsdk_userinfo_avatat).isShown());
        // find must return a view here, or the call below fails with an exception rather than an
        // assertion.
        assertFalse(find(settings, "快递公司").isShown());
    }

    private View open(String url) throws Exception {
        Nav.from(app).toUri(url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class named in the started intent is built with that intent, so the screen is the
        // one Nav resolved, with its extras; asSubclass fails if that class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling the main looper runs the work the screen posted during setup before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getWindow().getDecorView();
    }
}
