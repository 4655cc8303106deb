// Stand-in for the Mtop gateway SDK's global settings (app key, version, ttid, environment).
package mtopsdk.mtop.global;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile Context globalContext;
    private volatile String globalTtid;
    private volatile String globalAppKey = "";
    private volatile String globalAppVersion;
    private volatile String globalUtdid = "";
    private volatile EnvModeEnum globalEnvMode = EnvModeEnum.ONLINE;

    public static SDKConfig getInstance() { return INSTANCE; }

    public Context getGlobalContext() { return globalContext; }

    public SDKConfig setGlobalContext(Context context) {
        if (context != null) {
            globalContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public String getGlobalTtid() { return globalTtid; }

    public SDKConfig setGlobalTtid(String ttid) { globalTtid = ttid; return this; }

    public String getGlobalAppKey() { return globalAppKey; }

    public SDKConfig setGlobalAppKey(String appKey) { globalAppKey = appKey; return this; }

    public String getGlobalAppVersion() { return globalAppVersion; }

    public SDKConfig setGlobalAppVersion(String appVersion) { globalAppVersion = appVersion; return this; }

    public String getGlobalUtdid() { return globalUtdid; }

    public EnvModeEnum getGlobalEnvMode() { return globalEnvMode; }

    public SDKConfig setGlobalEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            globalEnvMode = envMode;
        }
        return this;
    }
}
