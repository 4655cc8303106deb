// Stand-in for the mini-app gateway's proxy result model (not served by any registry): the fetched
// body with its HTTP status, or an error code.
package com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model;

public class MiniappProxyResultPB {
    public Boolean isSuccess;
    public Integer statusCode;
    public String data;
    public String errorCode;
}
