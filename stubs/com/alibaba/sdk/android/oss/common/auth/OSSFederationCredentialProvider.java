// Stand-in for the Aliyun OSS Android SDK's credentials fetched on demand (getFederationToken).
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    public abstract OSSFederationToken getFederationToken();

    @Override
    public String getAccessKeyId() {
        // Each getter calls getFederationToken anew; the SDK caches it until near expiry.
        OSSFederationToken token = getFederationToken();
        return token == null ? null : token.getTempAK();
    }

    @Override
    public String getSecretKeyId() {
        OSSFederationToken token = getFederationToken();
        return token == null ? null : token.getTempSK();
    }

    @Override
    public String getSecurityToken() {
        OSSFederationToken token = getFederationToken();
        return token == null ? null : token.getSecurityToken();
    }
}
