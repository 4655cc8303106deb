/*
 * Checks NavigationLoadingView visibility through dismiss, show, dismiss: a dismiss before any
 * show already leaves it GONE, show makes it VISIBLE, and the second dismiss hides it again, even
 * when its animation is not running.
 */
package com.milavan.commonlibrary.navigation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home loading overlay hides on dismiss, also when its animation is not running. */
@RunWith(RobolectricTestRunner.class)
public class NavigationLoadingViewTest {

    @Test
    public void dismissBeforeShowHidesTheOverlay() {
        NavigationLoadingView view = new NavigationLoadingView(RuntimeEnvironment.getApplication());
        view.dismissDialog();
        assertEquals(View.GONE, view.getVisibility());
        view.showDialog();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.dismissDialog();
        assertEquals(View.GONE, view.getVisibility());
    }
}
