/*
 * Defines a mutable web resource response (encoding, MIME type, status code with reason phrase,
 * headers and a body stream), each part read and replaced through paired accessors.
 */
package com.alipay.mobile.nebula.webview;

import com.taobao.verify.Verifier;

import java.io.InputStream;
import java.util.Map;

public interface APWebResourceResponse {

    /**
     * The condition is constant true, so this always holds String.class.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public String getEncoding();

    public void setEncoding(String encoding);

    public String getMimeType();

    public void setMimeType(String mimeType);

    public int getStatusCode();

    /**
     * Status code and reason phrase are only set together.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase);

    public String getReasonPhrase();

    public Map<String, String> getResponseHeaders();

    public void setResponseHeaders(Map<String, String> headers);

    public InputStream getData();

    public void setData(InputStream data);
}
