/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

/** Adapters handed to WXSDKEngine.initialize. */
public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private IWXUserTrackAdapter utAdapter;
    private IWXHttpAdapter httpAdapter;
    private Object debugAdapter;
    private Object jsExceptionAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IWXUserTrackAdapter getUtAdapter() {
        return utAdapter;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public Object getDebugAdapter() {
        return debugAdapter;
    }

    public Object getJSExceptionAdapter() {
        return jsExceptionAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setUtAdapter(IWXUserTrackAdapter adapter) {
            config.utAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setDebugAdapter(Object adapter) {
            config.debugAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(Object adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        /**
         * Returns the one config this builder fills, so a setter called after build still changes
         * it; Weex's builder instead creates a new InitConfig on each build.
         */
        public InitConfig build() {
            return config;
        }
    }
}
