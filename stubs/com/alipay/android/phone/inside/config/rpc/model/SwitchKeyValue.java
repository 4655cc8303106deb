// Stand-in for the Inside SDK's switch entry model (not served by any registry): one switch as a
// key and a value; format() gives it as {"key": ..., "value": ...}.
package com.alipay.android.phone.inside.config.rpc.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchKeyValue {
    public String key;
    public String value;

    public JSONObject format() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("value", value);
        } catch (JSONException e) {
            // keys are plain strings: put does not fail
        }
        return json;
    }
}
