/*
 * Bean with plain getters and setters for the six values; it carries no expiry time, so nothing in
 * it tells whether the credentials are still valid.
 */
package com.milavan.cnloginsdk.network.responseData;

/**
 * Temporary upload credentials for the avatar store: key pair, security token, bucket, end point
 * and the object key to write.
 */
public class CnStsTokenConstant {
    private String accessKeyId;
    /**
     * The secret is kept as a plain String for as long as the object lives.
     */
    private String accessKeySecret;
    private String securityToken;
    private String bucketName;
    private String endPoint;
    /**
     * Not one of the credentials: it names where inside bucketName the object goes.
     */
    private String key;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
