/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
    public String instanceId;
}
