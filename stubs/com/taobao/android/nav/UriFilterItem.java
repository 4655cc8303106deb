// Stand-in for the Nav SDK's URI rule of a NavProcessorNode: a URI matches when its scheme, host,
// path and query all pass.
package com.taobao.android.nav;

import android.net.Uri;

public interface UriFilterItem {

    boolean schemeFilter(String scheme);

    boolean hostFilter(String host);

    boolean pathFilter(String path);

    boolean queryFilter(Uri uri);
}
