// Stand-in for the Nebula H5 container's native-to-page bridge (not served by any registry).
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {
    void sendToWeb(String action, JSONObject param, H5CallBack callback);
}
