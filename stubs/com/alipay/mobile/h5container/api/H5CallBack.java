// Stand-in for the Nebula H5 container's page-answer callback (not served by any registry).
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject param);
}
