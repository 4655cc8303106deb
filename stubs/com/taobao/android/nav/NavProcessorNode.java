// Stand-in for the Nav SDK's chain node (see NavProcessor): filter tells whether the node takes an
// intent; getUriCompat gives the intent's URI with its scheme in lower case, as the filters compare
// it.
package com.taobao.android.nav;

import android.content.Intent;
import android.net.Uri;

public abstract class NavProcessorNode {
    private final NavProcessor navProcessor;

    public NavProcessorNode(NavProcessor navProcessor) {
        this.navProcessor = navProcessor;
    }

    public abstract boolean filter(Intent intent, NavContext context);

    protected Uri getUriCompat(Uri uri) {
        return uri == null ? null : uri.normalizeScheme();
    }
}
