/*
 * Key-based storage operations for hybrid pages. Each method reads its params through ParamReader
 * and rejects an empty key with code -1. saveCache passes the key and data object to
 * Analytics.saveAll, getCache answers with the key and the object from Analytics.loadEvent, and
 * deleteCache passes the key to Analytics.report. Each success echoes the key.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import app.util.Analytics;
import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.ParamReader;
import app.util.StringEmptyChecker;

@HBDomain
public class CacheHybrid implements HybridPlugin {

    @HBMethod
    public void saveCache(final HybridCall context) {

        JSONObject params = JSON.parseObject(context.getParams());
        ParamReader reader = new ParamReader(params);
        String key = reader.getString("key", null);
        // data defaults to null when absent, and only the key is validated, so a null data object
        // is passed on unchanged.
        JSONObject data = reader.getJSONObject("data", null);

        if (StringEmptyChecker.isEmpty(key)) {
            context.onFail(-1, "key is null");
            return;
        }

        Analytics.getInstance().saveAll(key, data);

        JSONObject resultJson = new JSONObject();
        resultJson.put("key", key);

        context.onSuccessDirect(resultJson.toJSONString());
    }

    @HBMethod
    public void getCache(final HybridCall context) {

        JSONObject params = JSON.parseObject(context.getParams());
        ParamReader reader = new ParamReader(params);
        String key = reader.getString("key", null);
        if (StringEmptyChecker.isEmpty(key)) {
            context.onFail(-1, "key is null");
            return;
        }

        // Whatever loadEvent returns is placed under data without a check, so this method does not
        // fail for a key that has nothing stored.
        JSONObject result = Analytics.getInstance().loadEvent(key);

        JSONObject resultJson = new JSONObject();
        resultJson.put("key", key);
        resultJson.put("data", result);
        context.onSuccessDirect(resultJson.toJSONString());
    }

    @HBMethod
    public void deleteCache(final HybridCall context) {

        JSONObject params = JSON.parseObject(context.getParams());
        ParamReader reader = new ParamReader(params);
        String key = reader.getString("key", null);
        if (StringEmptyChecker.isEmpty(key)) {
            context.onFail(-1, "key is null");
            return;
        }
        // The reply carries only the key; the outcome of report is not checked.
        Analytics.getInstance().report(key);

        JSONObject resultJson = new JSONObject();
        resultJson.put("key", key);
        context.onSuccessDirect(resultJson.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
