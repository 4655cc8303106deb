/*
 * Back-button click handler for the preference head that forwards the clicked view to the head's
 * onBackButtonClickListener. The listener is read at click time, so one set after construction
 * still applies.
 */
package com.milavan.station.customview.view;

import android.view.View;

import com.taobao.verify.Verifier;

class PreferenceHeadBackListener implements View.OnClickListener {
    final PreferenceHead preferenceHead;

    PreferenceHeadBackListener(PreferenceHead preferenceHead) {
        this.preferenceHead = preferenceHead;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When no listener is set, the click is ignored.
        if (this.preferenceHead.onBackButtonClickListener != null) {
            this.preferenceHead.onBackButtonClickListener.onClick(view);
        }
    }
}
