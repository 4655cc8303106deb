package app.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the date and time the user picked.
 */
public interface DateTimeListener {
    void onResult(JSONObject result);
}
