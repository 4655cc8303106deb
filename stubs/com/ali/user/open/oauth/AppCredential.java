// Stand-in for the AliMember open SDK's OAuth app credential.
package com.ali.user.open.oauth;

public class AppCredential {
    public String appKey;
    public String pid;
    public String signType;
    public String targetId;
}
