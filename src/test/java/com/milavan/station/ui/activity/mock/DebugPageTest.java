package com.milavan.station.ui.activity.mock;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;
import com.milavan.station.home.StationHomeActivityV2;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.util.KeyValueStore2;
import server.StationData;
import server.StationServer;

/**
 * The debug page, opened by the home's environment label in a debug build, at 1080x1920 px: its
 * title is on top and its rows scroll below it; an employee id typed and sent with 直接Mock shows
 * again on the next open, and a sample typed and saved with 保存算法结果 is stored (保存成功).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DebugPageTest {
    private StationServer server;

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    @Test
    public void employeeIdShowsAgainAndSampleIsSaved() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        MilavanApplication app = (MilavanApplication) RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        View label = home.findViewById(R.id.saas_switch_env_menu_view);
        await(label::isShown);
        tap(label);
        Intent open = shadowOf(home).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(MockEnterActivity.class, open).setup().get();
        View title = page.findViewById(R.id.station_title_bar);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        assertTrue("title at " + at[1], title.getHeight() > 0 && at[1] < title.getHeight());
        reach(page, R.id.et_employee_id);
        type(page, "12345");
        reach(page, R.id.btn_direct_easy_mock);

        page = Robolectric.buildActivity(MockEnterActivity.class, open).setup().get();
        assertEquals("12345", ((EditText) page.findViewById(R.id.et_employee_id)).getText().toString());
        EditText sample = page.findViewById(R.id.cn_algorithm_edit_view);
        reach(page, R.id.cn_algorithm_edit_view);
        type(page, "\b".repeat(sample.length()) + "[{text:\"ZT0000000001\"}]");
        reach(page, R.id.save_cn_mock_button);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "保存成功"));
        assertEquals("[{text:\"ZT0000000001\"}]", KeyValueStore2.getInstance().getString("test-cn-mock-result"));
    }

    /** Swipes the page's rows until the view is in sight below the title, then taps it. */
    private static void reach(Activity page, int id) {
        View v = page.findViewById(id);
        View title = page.findViewById(R.id.station_title_bar);
        int[] at = new int[2];
        for (int i = 0; i < 20; i++) {
            title.getLocationInWindow(at);
            int top = at[1] + title.getHeight();
            v.getLocationInWindow(at);
            if (at[1] >= top && at[1] + v.getHeight() <= 1920) break;
            float y = 1200;
            float to = at[1] > 1000 ? y - 600 : y + 600;
            View root = page.getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, y, 0));
            for (int s = 1; s <= 10; s++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 1000, MotionEvent.ACTION_MOVE, 540, y + (to - y) * s / 10, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, 540, to, 0));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        tap(v);
    }

    /** Keys typed on the focused field; a backspace erases a character on each side of the cursor. */
    private static void type(Activity page, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\b') {
                for (int code : new int[]{KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL}) {
                    page.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    page.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                }
                continue;
            }
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{c})) {
                page.getWindow().getDecorView().dispatchKeyEvent(key);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
