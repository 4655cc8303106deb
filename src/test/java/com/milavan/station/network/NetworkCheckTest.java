package com.milavan.station.network;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StationData;
import server.StationServer;

/**
 * The network monitor started with the app: with the station server up its check reads the
 * connection and the HTTPS heartbeat normal; once the server stops during use, failing searches
 * bring up the network toast, whose tap opens the check reading the heartbeat failed. Every fact
 * and result of the check can be scrolled to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NetworkCheckTest {
    private StationServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        // the server's sampling rules turn the monitor on
        await(() -> NRMConfigHelper.getInstance().getEnableMonitor());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stoppedServerBringsTheToastWhoseCheckReadsTheHeartbeatFailed() throws Exception {
        // the check with the server up: all its facts and results, the heartbeat answered
        Activity running = Robolectric.buildActivity(NetworkDiagnoseResultActivity.class).setup().get();
        Map<String, String> shown = scrollThrough(running);
        assertEquals(13 + 8, shown.size());
        assertEquals("正常", shown.get("CONNECT"));
        assertEquals("正常", shown.get("HTTPS"));
        assertTrue(!"NETWORK_NO".equals(shown.get("网络类型")));
        running.finish();

        // the server stops during use: five searches fail, the network toast shows, a tap opens the check
        stopAfterRegistration(server);
        assertTrue(Nav.from(home).toUri("http://milavan.com/super_search"));
        Intent open = shadowOf(home).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(type(open), open).setup().get();
        EditText input = search.findViewById(search.getResources().getIdentifier("et_input", "id", search.getPackageName()));
        View root = search.getWindow().getDecorView();
        for (String keyword : new String[]{"0001", "0002", "0003", "0004", "0005"}) {
            input.setText("");
            input.setText(keyword);
            // a second for the answer before the next search
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        awaitLong(() -> find(root, "网络异常，点击诊断") != null && find(root, "网络异常，点击诊断").isShown());
        tap(root, find(root, "网络异常，点击诊断"));

        Intent check = shadowOf(search).getNextStartedActivity();
        assertNotNull(check);
        assertEquals(NetworkDiagnoseResultActivity.class.getName(), check.getComponent().getClassName());
        Activity stopped = Robolectric.buildActivity(NetworkDiagnoseResultActivity.class, check).setup().get();
        shown = scrollThrough(stopped);
        assertEquals("正常", shown.get("CONNECT"));
        assertTrue(shown.get("HTTPS"), shown.get("HTTPS").startsWith("异常"));
    }

    /**
     * Swipes the check up to each fact and result in turn, until it shows whole; gives the facts
     * and the results by name.
     */
    private static Map<String, String> scrollThrough(Activity check) throws InterruptedException {
        RecyclerView facts = view(check, "rv_device_info");
        RecyclerView results = view(check, "rv_diagnose_result");
        try {
            awaitLong(() -> results.getChildCount() == 8 && facts.getChildCount() > 0
                    && facts.getChildCount() == facts.getAdapter().getItemCount());
        } catch (AssertionError e) {
            throw new AssertionError("facts " + facts.getChildCount() + "/" + facts.getAdapter().getItemCount()
                    + ", results " + results.getChildCount() + "/" + results.getAdapter().getItemCount());
        }
        assertEquals(13, facts.getChildCount());
        View root = check.getWindow().getDecorView();
        Map<String, String> byName = new LinkedHashMap<>();
        for (RecyclerView list : new RecyclerView[]{facts, results}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                Rect shown = new Rect();
                for (int swipes = 0; swipes < 20 && !(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()); swipes++) {
                    swipeUp(root);
                }
                assertTrue("row " + i, row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
                if (list == results) {
                    byName.put(text(row, "tv_name"), text(row, "tv_value"));
                } else {
                    byName.put(text(row, "tv_info_title"), text(row, "tv_info_content"));
                }
            }
        }
        return byName;
    }

    /** A finger drawn slowly 300 px up the middle of the screen, held still before it lifts (no fling). */
    private static void swipeUp(View root) {
        float x = root.getWidth() / 2f;
        float y = root.getHeight() * 0.7f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, y - step * 30, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, x, y - 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on (the list layouts wait for the next frame), until the condition holds. */
    private static void awaitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }

    /** A finger tap at the view's centre, dispatched on the window's root. */
    private static void tap(View root, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<? extends Activity> type(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
