// Stand-in for the Nebula H5 container's log provider interface (not served by any registry): the
// host may set one in the provider manager; callers skip logging when none is set.
package com.alipay.mobile.nebula.provider;

public interface H5LogProvider {

    void log(String seedId, String param1, String param2, String param3, String param4);

    void log(String seedId, String param1, String param2, String param3, String param4, String param5);
}
