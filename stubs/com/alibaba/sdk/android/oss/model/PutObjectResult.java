// Stand-in for the Aliyun OSS Android SDK's upload answer.
package com.alibaba.sdk.android.oss.model;

import java.util.Collections;
import java.util.Map;

public class PutObjectResult extends OSSResult {
    private final int statusCode;
    private final String eTag;
    private final String requestId;
    private final Map<String, String> responseHeader;

    public PutObjectResult(int statusCode, String eTag) {
        this(statusCode, eTag, null, Collections.<String, String>emptyMap());
    }

    public PutObjectResult(int statusCode, String eTag, String requestId, Map<String, String> responseHeader) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.requestId = requestId;
        this.responseHeader = responseHeader;
    }

    public int getStatusCode() { return statusCode; }

    public String getETag() { return eTag; }

    public String getRequestId() { return requestId; }

    public Map<String, String> getResponseHeader() { return responseHeader; }
}
