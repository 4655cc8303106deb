/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private int mStatusCode = 200;
    private String mReasonPhrase = "OK";
    private Map<String, String> mResponseHeaders;
    private InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public InputStream getData() {
        return mData;
    }

    android.webkit.WebResourceResponse toSystem() {
        // Only the MIME type, encoding, data and headers reach the system response, so a status
        // code and reason phrase given to the longer constructor are not passed on.
        android.webkit.WebResourceResponse response = new android.webkit.WebResourceResponse(mMimeType, mEncoding, mData);
        if (mResponseHeaders != null) {
            response.setResponseHeaders(mResponseHeaders);
        }
        return response;
    }
}
