// Stand-in for the Nebula H5 container's event target type (not served by any registry).
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
