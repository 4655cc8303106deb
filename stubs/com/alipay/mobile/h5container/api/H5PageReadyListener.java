// Stand-in for the Nebula H5 container's page-created callback (not served by any registry).
package com.alipay.mobile.h5container.api;

public interface H5PageReadyListener {
    void getH5Page(H5Page h5Page);
}
