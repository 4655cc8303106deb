package com.milavan.station.common_business.request.component;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The common-business name of the mtop header provider; see
 * {@link com.milavan.station.mtop.standard.HeaderImpl}. Headers a page adds with putExtraHeader
 * go with every request made with this provider, over the standard ones of the same name.
 */
public class HeaderImpl extends com.milavan.station.mtop.standard.HeaderImpl {
    private final Map<String, String> extraHeaders = new HashMap<>();

    public void putExtraHeader(Map<String, String> headers) {
        if (headers != null) {
            extraHeaders.putAll(headers);
        }
    }

    @Override
    public Map<String, String> getHeader(Context context, String userId, String operation) {
        Map<String, String> header = super.getHeader(context, userId, operation);
        if (extraHeaders.isEmpty()) {
            return header;
        }
        Map<String, String> merged = header == null ? new HashMap<>() : new HashMap<>(header);
        merged.putAll(extraHeaders);
        return merged;
    }
}
