// Stand-in for the Aliyun OSS Android SDK's download of one object.
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest extends OSSRequest {
    private final String bucketName;
    private final String objectKey;

    public GetObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() { return bucketName; }

    public String getObjectKey() { return objectKey; }
}
