package com.milavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.taking.orderdetail.OrderDetailActivity;
import com.milavan.station.MilavanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The courier SDK's job in the station: once the station starts, the SDK's route names open its
 * screens; a name without a rule has no target.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierRouteTest {

    @Test
    public void routeNamesOpenTheCourierScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Phoenix.navigation().navigate(screen, "no_such_route").hasTarget());
        Phoenix.navigation().navigate(screen, "taking_order_detail")
                .appendQueryParameter("order_id", "7001")
                .start();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("7001", started.getData().getQueryParameter("order_id"));
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertEquals(OrderDetailActivity.class.getName(), target.activityInfo.name);
    }
}
