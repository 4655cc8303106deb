/*
 * Stand-in for the Taobao plugin framework's info helper: the plugins loaded into the app. This
 * build loads no plugins, so the answer is an empty list of them.
 */
package tb;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PluginInfoUtils {

    public static JSONObject getPluginInfo(Context context) {
        JSONObject info = new JSONObject();
        info.put("plugins", new JSONArray());
        return info;
    }
}
