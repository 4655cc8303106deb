/*
 * Click listener that starts a reload through the ReloadListener given at construction. onClick
 * ignores the clicked view and does not use the stored result view.
 */
package com.milavan.station.customview.view;

import android.view.View;

import com.taobao.verify.Verifier;

class ReloadClickListener implements View.OnClickListener {
    final WXEmptyResultView.ReloadListener reloadListener;
    final WXEmptyResultView resultView;

    ReloadClickListener(WXEmptyResultView wXEmptyResultView, WXEmptyResultView.ReloadListener reloadListener) {
        this.resultView = wXEmptyResultView;
        this.reloadListener = reloadListener;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.reloadListener.reload();
    }
}
