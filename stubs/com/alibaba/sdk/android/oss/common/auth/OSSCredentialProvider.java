// Stand-in for the Aliyun OSS Android SDK's credential source.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    String getAccessKeyId();

    String getSecretKeyId();

    String getSecurityToken();
}
