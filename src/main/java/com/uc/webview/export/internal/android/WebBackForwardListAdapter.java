/*
 * Holds a platform WebBackForwardList behind the export WebBackForwardList type. WebViewAndroid
 * creates it for copy, save and restore results that are not null.
 */
package com.uc.webview.export.internal.android;

import android.webkit.WebBackForwardList;

import com.taobao.verify.Verifier;

final class WebBackForwardListAdapter extends com.uc.webview.export.WebBackForwardList {

    private WebBackForwardList list;

    WebBackForwardListAdapter(WebBackForwardList list) {
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.list = list;
    }

}
