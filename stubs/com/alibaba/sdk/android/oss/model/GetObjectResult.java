// Stand-in for the Aliyun OSS Android SDK's download answer: status, length and the content.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult extends OSSResult {
    private final int statusCode;
    private final long contentLength;
    private final InputStream objectContent;

    public GetObjectResult(int statusCode, long contentLength, InputStream objectContent) {
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.objectContent = objectContent;
    }

    public int getStatusCode() { return statusCode; }

    public long getContentLength() { return contentLength; }

    public InputStream getObjectContent() { return objectContent; }
}
