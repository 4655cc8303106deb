// Stand-in for the Aliyun OSS Android SDK's upload of a content Uri (sent in one piece here).
package com.alibaba.sdk.android.oss.model;

import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class MultipartUploadRequest extends OSSRequest {
    private final String bucketName;
    private final String objectKey;
    private final Uri uploadUri;
    private OSSProgressCallback<MultipartUploadRequest> progressCallback;

    public MultipartUploadRequest(String bucketName, String objectKey, Uri uploadUri) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = uploadUri;
    }

    public String getBucketName() { return bucketName; }

    public String getObjectKey() { return objectKey; }

    public Uri getUploadUri() { return uploadUri; }

    public OSSProgressCallback<MultipartUploadRequest> getProgressCallback() { return progressCallback; }

    public void setProgressCallback(OSSProgressCallback<MultipartUploadRequest> callback) { this.progressCallback = callback; }
}
