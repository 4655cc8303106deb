/*
 * Checks that the help screen opens the package-management page set on MilavanRuntime when a mail
 * number is scanned. It runs against a local StationServer that holds sample data. The test sets
 * the page, builds AIAssistantActivity, passes it a scan and then reads the extras of the Intent
 * the screen starts.
 */
package com.milavan.station.supersearch.ai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;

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
 * The package-management page that the home's menu names (set through MilavanRuntime) is the one
 * the help screen (/ai_assistant) opens for a scanned mail number.
 */
@RunWith(RobolectricTestRunner.class)
public class PkgManagementUrlTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        // Port 0 lets start pick any free port, and start returns the port it bound. The property
        // is set before onGranted runs on the next line.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scannedMailNumberOpensTheMenusPackagePage() {
        // This is set before the activity is built, so the screen already has this page when it
        // starts.
        MilavanRuntime.getInstance().setPkgManagementUrl("https://cdn.example/package-query.vue.js?navType=weex");
        AIAssistantActivity screen = Robolectric.buildActivity(AIAssistantActivity.class).setup().get();
        screen.accept("scan_edit", "ZT0000000001");
        // Robolectric records the Intent instead of launching it, so the screen's next started
        // Intent is read from the activity's shadow.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The extras are matched by their string form. The menu page must appear, followed by the
        // parameters the screen appends, the last of which is keyword with the scanned number.
        assertTrue(String.valueOf(opened.getExtras()).contains("https://cdn.example/package-query.vue.js?navType=weex&input=true&canBack=true&input=true&keyword=ZT0000000001"));
    }
}
