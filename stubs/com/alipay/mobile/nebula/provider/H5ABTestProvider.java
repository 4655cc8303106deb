// Stand-in for the Nebula H5 container's AB-test provider type (not served by any registry; the host
// may set one in the provider manager): the URL a page should load instead (null: keep it).
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5ABTestProvider {
    String handleURL(H5Page h5Page, String url);
}
