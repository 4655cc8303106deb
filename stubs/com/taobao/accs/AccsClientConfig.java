/*
 * Stand-in for the ACCS push channel SDK: the settings of one client, registered by tag and by
 * app key when built.
 */
package com.taobao.accs;

import java.util.HashMap;
import java.util.Map;

public class AccsClientConfig {

    private static final Map<String, AccsClientConfig> sByAppKey = new HashMap<>();

    private String mTag;
    private String mAppKey;
    /**
     * Env and auto-unit are only stored and returned, and no server is picked with them here. The
     * real SDK chooses its servers by the env.
     */
    private int mConfigEnv;
    private boolean mAutoUnit;

    public String getTag() {
        return mTag;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public int getConfigEnv() {
        return mConfigEnv;
    }

    public boolean isAutoUnit() {
        return mAutoUnit;
    }

    public static synchronized AccsClientConfig getConfig(String appKey) {
        return sByAppKey.get(appKey);
    }

    public static class Builder {
        private final AccsClientConfig mConfig = new AccsClientConfig();

        public Builder setTag(String tag) {
            mConfig.mTag = tag;
            return this;
        }

        public Builder setAppKey(String appKey) {
            mConfig.mAppKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            mConfig.mConfigEnv = env;
            return this;
        }

        public Builder setAutoUnit(boolean autoUnit) {
            mConfig.mAutoUnit = autoUnit;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (mConfig.mAppKey == null) {
                throw new AccsException("appkey null");
            }
            if (mConfig.mTag == null) {
                mConfig.mTag = mConfig.mAppKey;
            }
            synchronized (AccsClientConfig.class) {
                sByAppKey.put(mConfig.mAppKey, mConfig);
            }
            return mConfig;
        }
    }
}
