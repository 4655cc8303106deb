// Stand-in for the Ariver engine's loaded resource (not served by any registry): a URL with its
// bytes and response headers, which interceptors may rewrite.
package com.alibaba.ariver.engine.api.resources;

import java.util.Map;

public interface Resource {
    String getUrl();

    byte[] getBytes();

    void setBytes(byte[] bytes);

    Map<String, String> getHeaders();

    void addHeader(String name, String value);
}
