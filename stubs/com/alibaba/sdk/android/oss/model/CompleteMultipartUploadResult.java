// Stand-in for the Aliyun OSS Android SDK's answer to a finished Uri upload.
package com.alibaba.sdk.android.oss.model;

public class CompleteMultipartUploadResult extends OSSResult {
    private final int statusCode;
    private final String objectKey;
    /**
     * Here: the PUT answer's body, not a server callback's reply.
     */
    private final String serverCallbackReturnBody;

    public CompleteMultipartUploadResult(int statusCode, String objectKey, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.objectKey = objectKey;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() { return statusCode; }

    public String getObjectKey() { return objectKey; }

    public String getServerCallbackReturnBody() { return serverCallbackReturnBody; }
}
