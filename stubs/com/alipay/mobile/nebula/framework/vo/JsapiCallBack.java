// Stand-in for the XL test framework's JSAPI answer callback (not served by any registry).
package com.alipay.mobile.nebula.framework.vo;

import com.alibaba.fastjson.JSONObject;

public interface JsapiCallBack {
    void succ(JSONObject response);

    void fail(String code);
}
