/*
 * Swaps a navigation target for its AB test variant. If the intent URI has an abTestName
 * parameter, ABTest with the provider's group name picks the user's group. The JSON object stored
 * under that name in the "ABTest" remote config group gives the URL for that group. That URL
 * replaces the intent data, with the incoming query parameters appended. If any step yields
 * nothing, the intent is left as it was, and beforeNavTo always returns true.
 */
package com.milavan.station.wireless.router.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.wireless.router.manager.IRouterProvider;
import com.milavan.station.wireless.router.manager.RouterManager;
import com.taobao.abtest.ABTest;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;
import java.util.Set;

public class ABTestProcessor extends BaseRouterProcessor {
    public final static String TAG = RouterManager.TAG;
    public static final String ORANGE_GROUP_ABTEST = "ABTest";
    public static final String KEY_ABTEST_NAME = "abTestName";

    public ABTestProcessor(IRouterProvider provider) {
        super(provider);
    }

    @Nullable
    private Uri copyQueryParams(@Nullable Uri source, @Nullable Uri sample) {
        if (source == null || sample == null) {
            return source;
        }
        Uri.Builder builder = source.buildUpon();
        Set<String> keys = sample.getQueryParameterNames();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.appendQueryParameter(key, String.valueOf(sample.getQueryParameter(key)));
        }
        return builder.build();
    }

    /**
     * The config value is a JSON object from group name to URL, so {"B": "<url>"} with group "B"
     * gives that URL. An empty config or a parse failure gives "", and a group missing from the
     * object gives null, which the caller's isEmpty check also rejects.
     */
    private String getABTestUrl(String abTestName, String group) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        String json = orangeConfig.getConfig(ORANGE_GROUP_ABTEST, abTestName, "");

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                String url = jsonObject.getString(group);
                return url;
            } catch (Exception e) {
            }
        }
        return "";
    }

    @Override
    public boolean beforeNavTo(@NonNull Intent intent, String bizType) {
        // The only change to the intent is the final setData, so any exception caught here leaves
        // the intent untouched.
        try {
            Uri inputUri = intent.getData();
            String abTestName = inputUri.getQueryParameter(KEY_ABTEST_NAME);
            if (!TextUtils.isEmpty(abTestName)) {
                ABTest abTest = new ABTest(mRouterProvider.getABTestGroupName());
                String group = abTest.searchTest(abTestName);
                if (!TextUtils.isEmpty(group)) {
                    String redirectUrl = getABTestUrl(abTestName, group);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        Uri ruri = Uri.parse(redirectUrl);
                        Uri newUri = copyQueryParams(ruri, inputUri);
                        intent.setData(newUri);
                    }
                }
            }
        } catch (Exception e) {

        }
        return true;
    }
}
