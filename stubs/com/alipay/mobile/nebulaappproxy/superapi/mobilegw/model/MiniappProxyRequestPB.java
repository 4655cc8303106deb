// Stand-in for the mini-app gateway's proxy request model (not served by any registry): the app, the
// url to fetch and its form data.
package com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model;

public class MiniappProxyRequestPB {
    public String appId;
    public String url;
    public MapStringString data;
}
