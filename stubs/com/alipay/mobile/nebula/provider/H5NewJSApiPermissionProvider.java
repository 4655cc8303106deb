// Stand-in for the Nebula H5 container's dynamic JSAPI permission provider type (not served by any
// registry; the host may set one in the provider manager): the route of a URL read from a
// permission answer, the cached route of a URL, and whether a URL may call a JSAPI (1 yes, 0 no,
// 2 unknown).
package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;

public interface H5NewJSApiPermissionProvider {
    String handleDynamicRouteByUrl(String response);

    String getDynamicRouteByUrl(String url);

    int hasPermissionByUrl(String url, String jsapi, JSONObject param);
}
