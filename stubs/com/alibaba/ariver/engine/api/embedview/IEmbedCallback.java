// Stand-in for the Ariver engine's embed-view answer callback (not served by any registry).
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

public interface IEmbedCallback {
    void onResponse(JSONObject data);
}
