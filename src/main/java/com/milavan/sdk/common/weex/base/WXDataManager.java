/*
 * Routes Weex data requests to providers stored in a static map from key to provider. init fills
 * the map with message, session and HTTP providers.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import com.milavan.sdk.common.util.TopUtil;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.provider.MessageDataProvider;
import com.milavan.sdk.user.messagebox.provider.SessionDataProvider;

import java.util.HashMap;
import java.util.Map;

public class WXDataManager {
    private static WXDataManager instance;
    public static Map<String, IDataProvider> providerMap = new HashMap<>();

    private WXDataManager() {
    }

    private WXDataManager(Context context) {

    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new WXDataManager();
        }
        // Clearing first means a repeated init discards providers added through registerProvider.
        providerMap.clear();
        providerMap.put("message", new MessageDataProvider());
        providerMap.put("session", new SessionDataProvider());
        providerMap.put("request_type_http", new HttpDataProvider());
    }

    public static void registerProvider(String key, IDataProvider dataProvider) {
        // A provider already stored under the same key is replaced.
        providerMap.put(key, dataProvider);
    }

    public static void unregisterProvider(String key) {
        providerMap.remove(key);
    }

    public static CNWXResponse getResponse(CNWXRequest request) {
        // Any request that TopUtil classes as a top request goes to the HTTP provider, and any
        // other request is looked up by its api string. Returns null when no provider matches.
        IDataProvider provider = TopUtil.isTopRequest(request.api) ? providerMap.get("request_type_http") : providerMap.get(request.api);
        return provider != null ? provider.getResponse(request) : null;
    }
}
