// Stand-in for the Ariver extension point told the response of a page's HTTP request (not served by
// any registry): the url, the response text and extra information.
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface HttpRequestResponseHandlePoint extends Extension {
    void onHandleResponse(String url, String response, JSONObject extInfo);
}
