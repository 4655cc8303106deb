package com.milavan.wenger_upgrade.upgrader.oss.model;

import com.milavan.wenger_upgrade.upgrader.model.Credential;

/**
 * Where a package lies on OSS (endpoint, bucket, key) and the credentials to read it.
 */
public class OSSBucketInfo {
    public String endpoint;
    public String bucket;
    public String fileKey;
    public Credential credential;
}
