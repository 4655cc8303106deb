/*
 * Drives the URL router through Nav and HybridNavigatorUtils on Robolectric's application, then
 * reads what it started from the shadow application's queue of started activities. A matched route
 * must carry both the caller's bundle and the URL's query parameters. An unknown path or a
 * refusing preprocessor must return false and start nothing. A page's open request must pass its
 * nested JSON parameters through intact.
 */
package com.milavan.station.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;

/** The URL router: manifest routes, unknown paths and preprocessors. */
@RunWith(RobolectricTestRunner.class)
public class NavTest {

    @Test
    public void declaredRouteStartsItsActivityWithTheExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("mailNo", "ZT0000000001");

        // toUri returns true here only if a route matched; edit=true must arrive as a boolean
        // extra, since getBooleanExtra gives the default false for a string one.
        assertTrue(Nav.from(app).withExtras(extras).toUri(NavUrls.NAV_URL_STATION_REJECT + "?from=home&edit=true"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.milavan.station.ui.activity.StationRejectActivity", started.getComponent().getClassName());
        assertEquals("ZT0000000001", started.getStringExtra("mailNo"));
        // the URL's query parameters come along as extras
        assertEquals("home", started.getStringExtra("from"));
        assertTrue(started.getBooleanExtra("edit", false));
    }

    @Test
    public void unknownPathOrStoppingPreprocessorStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Nav.from(app).toUri(NavUrls.NAV_BASE_URL + "/no_such_page"));

        // stops only the navigations that carry its mark, so other tests are not affected
        Nav.registerPreprocessor(intent -> intent.getData().getQueryParameter("stopByTest") == null);
        // The preprocessor answers false for this marked URL, so toUri refuses it; the null below
        // covers both refused calls.
        assertFalse(Nav.from(app).toUri(NavUrls.NAV_URL_STATION_REJECT + "?stopByTest=1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageOpenedByAPageKeepsAParameterThatHoldsAColon() {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject open = new JSONObject();
        open.put("url", NavUrls.NAV_URL_STATION_REJECT);
        open.put("navType", "native");
        // param is itself a JSON string, and its from value holds the colon of a URL scheme, which
        // must not cut the value short.
        open.put("param", "{\"mailNo\":\"ZT0000000001\",\"from\":\"http://station.example/home\"}");

        HybridNavigatorUtils.getInstance().openUrl(app, open.toJSONString(), "");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("ZT0000000001", started.getStringExtra("mailNo"));
        assertEquals("http://station.example/home", started.getStringExtra("from"));
    }
}
