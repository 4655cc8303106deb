/*
 * Tests that a page's text share, called through the WebView JS bridge, reaches the share app and
 * that the page hears exactly one answer. `setUp` registers the plugin and builds a bridge over a
 * stub web view. That stub's `loadUrl` and `evaluateJavascript` append to `replies`, so `replies`
 * records everything sent back to the page. `share` calls the plugin's `ddTextShared` and then
 * drains the main looper. Whether the app's package and share screen are registered with the
 * package manager before `share` decides which path the plugin takes.
 */
package com.milavan.station.bridge.dingding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.ddshare.DDShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A page's DingTalk share (STDDSharedApi): the page hears DingTalk's answer, or why there is none. */
@RunWith(RobolectricTestRunner.class)
public class DingShareTest {
    private static final String DD = "com.alibaba.android.rimet";
    /**
     * Every script the bridge sends back to the page, in order; the tests count these, so nothing
     * else may write here.
     */
    private final List<String> replies = new ArrayList<>();
    private Application app;
    private WVJsBridge bridge;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the log and the bridge as the station's application sets them up
        CNLog.init(app, "cainao_station");
        // Registration must come before any bridge call, or the call finds no handler for the
        // module's tag.
        WVPluginManager.registerPlugin(DingdingSharedModule.TAG, DingdingSharedModule.class);
        // A live activity's decor view gives the bridge a real Context, which the plugin can use
        // to start the share screen.
        final View view = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        bridge = new WVJsBridge(new IWVWebView() {
            public View getView() { return view; }
            public Context getContext() { return view.getContext(); }
            public String getUrl() { return "http://page"; }
            public void loadUrl(String url) { replies.add(url); }
            public void evaluateJavascript(String script) { replies.add(script); }
            public void fireEvent(String eventName, String data) { }
            public String getDataOnActive() { return null; }
            public void setDataOnActive(String data) { }
        });
    }

    private void share(String text) {
        // The trailing "1" is the callback id the bridge uses to route the answer back to this
        // call.
        bridge.call(DingdingSharedModule.TAG, "ddTextShared", "{\"text\":\"" + text + "\"}", "1");
        // Runs any work the call posted to the main thread, so replies and started activities are
        // visible to the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageHearsDingTalksAnswer() {
        PackageInfo dd = new PackageInfo();
        dd.packageName = DD;
        dd.applicationInfo = new ApplicationInfo();
        dd.applicationInfo.packageName = DD;
        shadowOf(app.getPackageManager()).installPackage(dd);
        ComponentName shareScreen = new ComponentName(DD, DD + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shareScreen);
        IntentFilter filter = new IntentFilter("com.alibaba.android.rimet.share.SEND");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit intents started with `startActivity` only resolve to activities whose filter
        // has the DEFAULT category, so both the action and the category are needed.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shareScreen, filter);

        share("hello");
        assertEquals("hello", shadowOf(app).getNextStartedActivity().getStringExtra("_dd_text"));
        // No answer yet: the success reply only comes once the share screen is opened with a
        // result.
        assertTrue(replies.isEmpty());
        // DingTalk answers through the app's share screen
        Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("_dd_err_code", 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).contains("onSuccess"));
    }

    @Test
    public void missingDingTalkIsAnsweredOnce() {
        // Nothing is installed here, so the plugin's not-installed path runs.
        share("hello");
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).contains("未安装钉钉"));
        // The single reply must be the module's own, not the bridge's no-handler fallback.
        assertFalse(replies.get(0).contains("HY_NO_HANDLER"));
    }
}
