/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.common;

/** Per-page figures; pageName names the page rendered. */
public class WXPerformance {
    public String pageName;
}
