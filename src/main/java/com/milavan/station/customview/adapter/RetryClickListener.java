/*
 * Retry callback for a loading-error view. When the user asks to reload, it calls retry on the
 * adapter given at construction and ignores the view it is passed.
 */
package com.milavan.station.customview.adapter;

import android.view.View;

import com.milavan.sdk.common.widget.LoadingErrorView;
import com.taobao.verify.Verifier;

class RetryClickListener implements LoadingErrorView.LoadRetry {
    final WXCNBaseAdapter adapter;

    RetryClickListener(final WXCNBaseAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void loadRetry(final View view) {
        adapter.retry();
    }
}
