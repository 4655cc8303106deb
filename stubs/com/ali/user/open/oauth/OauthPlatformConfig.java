// Stand-in for the AliMember open SDK's OAuth platform settings.
package com.ali.user.open.oauth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OauthPlatformConfig {
    private static final Map<String, AppCredential> configs = new ConcurrentHashMap<>();

    public static void setOauthConfig(String platform, AppCredential credential) {
        if (platform != null && credential != null) {
            configs.put(platform, credential);
        }
    }

    public static AppCredential getOauthConfig(String platform) {
        return platform == null ? null : configs.get(platform);
    }
}
