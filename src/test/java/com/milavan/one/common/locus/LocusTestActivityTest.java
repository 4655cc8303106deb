package com.milavan.one.common.locus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.milavan.wireless.locus.service.LiveTrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The location tracking test screen: its buttons call the screen's handlers. */
@RunWith(RobolectricTestRunner.class)
public class LocusTestActivityTest {

    @Test
    public void startTrackButtonStartsTracking() {
        LocusTestActivity screen = Robolectric.buildActivity(LocusTestActivity.class).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            View b = page.getChildAt(i);
            if ("startTrack".contentEquals(((Button) b).getText())) b.performClick();
        }
        Intent started = shadowOf(screen).getNextStartedService();
        while (!LiveTrackingService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(screen).getNextStartedService();
        }
        assertEquals("locus_action_start_track", started.getAction());
    }
}
