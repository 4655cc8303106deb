package com.milavan.wenger_log.upload;

/**
 * Temporary OSS upload credentials and target of a PULL_LOG action.
 */
public class OssInfo {
    public String endpoint;
    public String bucketName;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    /** Expiry of the credentials, epoch seconds. */
    public long expiredAtMills;
}
