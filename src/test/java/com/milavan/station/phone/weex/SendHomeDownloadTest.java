/*
 * Tests that a send-home page is told when its manual package download ends. Two Weex modules
 * share one recording instance: the storage module reads its storage first, and then the send-home
 * module starts the download. The test then waits for exactly one "downloadPackageCallBack" event
 * and checks that it reports success, with both its begin and end dates set to today.
 */
package com.milavan.station.phone.weex;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.milavan.station.MilavanApplication;
import com.milavan.station.phone.weex.module.STSendHomeModule;
import com.milavan.station.phone.weex.module.STSendHomeStorageModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StationData;
import server.StationServer;

/**
 * A send-home page that has read its storage hears when the packages it asked to download are
 * in: the storage module answers "downloadPackageCallBack" with the covered dates.
 */
@RunWith(RobolectricTestRunner.class)
public class SendHomeDownloadTest {
    private StationServer server;

    /** The page's Weex instance: records the global events the modules fire at it. */
    static class Page extends WXSDKInstance {
        /**
         * Holds one params map per download event, kept as given and in the order fired.
         */
        final List<Map<String, Object>> downloads = new ArrayList<>();

        Page(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
            // Any other global event is dropped, so a size of 1 means exactly one download event.
            if ("downloadPackageCallBack".equals(eventName)) downloads.add(params);
        }
    }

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
    public void pageHearsTheEndOfItsDownload() throws Exception {
        Page page = new Page(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        STSendHomeStorageModule storage = new STSendHomeStorageModule();
        // Both modules get the same page, so an event fired by either one lands in the same list.
        storage.mWXSDKInstance = page;
        STSendHomeModule sendHome = new STSendHomeModule();
        sendHome.mWXSDKInstance = page;
        // The storage is read before the download starts, because the event is expected only on a
        // page that has read its storage.
        storage.getStorage("", new Ignore());

        sendHome.manuallyDownloadPackages("", new Ignore());
        // Posted main-thread work runs first; the server's answer is then awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> page.downloads.size() == 1);
        // Today is formatted as yyyy-MM-dd, the form the event's dates are compared in.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(true, page.downloads.get(0).get("success"));
        assertEquals(today, page.downloads.get(0).get("beginDate"));
        assertEquals(today, page.downloads.get(0).get("endDate"));
    }

    /**
     * A callback that discards its answers: the test checks the download only through the global
     * event.
     */
    static class Ignore implements JSCallback {
        @Override public void invoke(Object data) { }
        @Override public void invokeAndKeepAlive(Object data) { }
    }
}
