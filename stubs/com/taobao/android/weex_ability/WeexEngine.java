/* Stand-in for the Weex 2 engine entry (com.taobao.android.weex_ability), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_ability;

import android.app.Application;

import com.taobao.android.weex_framework.MUSEnvironment;

/** Holds the Weex 2 settings; the engine itself is not part of this build. */
public class WeexEngine {
    private static final WeexEngine sInstance = new WeexEngine();
    private Config mConfig;

    public static WeexEngine getInstance() {
        return sInstance;
    }

    /**
     * Only stores the application in MUSEnvironment.sApp and keeps the config; nothing starts a JS
     * engine, so MUSEngine.isInitDone still returns false after this call.
     */
    public void init(Application application, Config config) {
        MUSEnvironment.sApp = application;
        mConfig = config;
    }

    public Config getConfig() {
        return mConfig;
    }

    /** Per-page performance reporting. */
    public interface ApmAdapter {
        void onStage(String stage, long timeMillis);

        void onEnd();
    }

    public interface ApmAdapterFactory {
        ApmAdapter create(String apiName);
    }

    /** Receives the exceptions a page's script throws. */
    public interface JSExceptionAdapter {
        void onJSException(String bundleUrl, String errorCode, String message);
    }

    public static class Config {
        private boolean mDebug;
        private String mUserAgent;
        private ApmAdapterFactory mApmAdapterFactory;
        private JSExceptionAdapter mJsExceptionAdapter;

        public static Config create() {
            return new Config();
        }

        public Config debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Config userAgent(String userAgent) {
            mUserAgent = userAgent;
            return this;
        }

        public Config weex2ApmAdapter(ApmAdapterFactory factory) {
            mApmAdapterFactory = factory;
            return this;
        }

        public Config jsExceptionAdapter(JSExceptionAdapter adapter) {
            mJsExceptionAdapter = adapter;
            return this;
        }

        public Config build() {
            return this;
        }

        public boolean isDebug() {
            return mDebug;
        }

        public String getUserAgent() {
            return mUserAgent;
        }

        public ApmAdapterFactory getApmAdapterFactory() {
            return mApmAdapterFactory;
        }

        public JSExceptionAdapter getJsExceptionAdapter() {
            return mJsExceptionAdapter;
        }
    }
}
