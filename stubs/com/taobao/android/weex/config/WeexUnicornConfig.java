/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex.config;

public class WeexUnicornConfig {
    public enum RenderMode {
        surface, texture, image
    }

    private RenderMode mRenderMode = RenderMode.surface;

    public void setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
    }

    public RenderMode getRenderMode() {
        return mRenderMode;
    }
}
