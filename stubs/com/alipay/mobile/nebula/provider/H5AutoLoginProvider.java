// Stand-in for the Nebula H5 container's auto-login provider type (not served by any registry; the
// host may set one in the provider manager): whether a URL may be opened signed in.
package com.alipay.mobile.nebula.provider;

public interface H5AutoLoginProvider {
    boolean canAutoLogin(String url);
}
