package com.milavan.wenger_upgrade.upgrader.oss.model;

import com.milavan.wenger_upgrade.upgrader.model.Credential;

/**
 * Where to upload logs on OSS and the credentials to do it.
 */
public class OssLogUploadResult {
    public String endpoint;
    public String bucketName;
    public Credential credentials;
}
