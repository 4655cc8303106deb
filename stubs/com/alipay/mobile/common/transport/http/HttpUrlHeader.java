// Stand-in for the mPaaS transport's response headers (not served by any registry): every value of
// each header name; names are case-sensitive.
package com.alipay.mobile.common.transport.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    public HttpUrlHeader(Map<String, List<String>> headers) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.headers.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
                }
            }
        }
    }

    /** The first value of the header, null when it is absent. */
    public String getHead(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public Map<String, List<String>> toMultimap() {
        return headers;
    }
}
