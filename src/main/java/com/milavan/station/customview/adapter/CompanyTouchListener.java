/*
 * Touch listener for the company list that reports every touch as consumed. The attached view's
 * own touch and click handling therefore never runs.
 */
package com.milavan.station.customview.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.verify.Verifier;

class CompanyTouchListener implements View.OnTouchListener {
    final MyCompanyListAdapter adapter;

    CompanyTouchListener(final MyCompanyListAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
