// Stand-in for the Nebula H5 container's login provider type (not served by any registry): the
// signed-in user's id.
package com.alipay.mobile.nebula.provider;

public interface H5LoginProvider {
    String getUserId();
}
