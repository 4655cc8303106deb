/*
 * Touch listener for the courier list that reports every touch as consumed. The attached view's
 * own touch and click handling therefore never runs.
 */
package com.milavan.station.customview.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.verify.Verifier;

class CourierTouchListener implements View.OnTouchListener {
    final MyCourierListAdapter adapter;

    CourierTouchListener(final MyCourierListAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
