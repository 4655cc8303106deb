// Stand-in for the Aliyun OSS Android SDK's credentials signed by the app itself: the client hands
// each request's text to sign to signContent and sends the answer as the Authorization header.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider implements OSSCredentialProvider {

    public abstract String signContent(String content);

    @Override
    public String getAccessKeyId() { return null; }

    @Override
    public String getSecretKeyId() { return null; }

    @Override
    public String getSecurityToken() { return null; }
}
