package com.milavan.wenger_upgrade.upgrader.oss.model;

/**
 * Temporary OSS upload credentials and target bucket.
 */
public class OssInfo {
    public String endpoint;
    public String bucketName;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiredAtMills;
}
