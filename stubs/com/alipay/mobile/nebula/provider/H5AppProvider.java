// Stand-in for the Nebula H5 container's app provider type (not served by any registry).
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {
    /** Prepares the provider's app-info request. */
    void setReq();
}
