/*
 * Callback for type selection: it receives JSON results with an AdsDataListener, plus type-change
 * and type-selected notifications carrying the type string.
 */
package app.util;

import com.alibaba.fastjson.JSONObject;

public interface TypeSelectListener {

    String TYPE_60_60 = "8";
    String TYPE_40_30 = "10";

    void onResult(JSONObject result, AdsDataListener adsDataListener);
    void onTypeChanged(String type);
    void onTypeSelected(String type);

}
