/*
 * A click listener that routes a navigation click to the activity's onBackPressed, but only while
 * the display still holds an activity.
 */
package com.milavan.sdk.common.base;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final AndroidDisplay owner;

    NavigationClickListener(AndroidDisplay display) {
        this.owner = display;
    }

    public void onClick(View view) {
        if (owner.wrActivity.get() != null) {
            owner.wrActivity.get().onBackPressed();
        }
    }
}
