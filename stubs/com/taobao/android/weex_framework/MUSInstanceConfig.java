/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.ui.ISplashView;

/** How an instance renders: renderer, DOM API, splash view, view listener, render mode, opacity. */
public class MUSInstanceConfig {

    public enum MUSRenderType {
        MUSRenderTypePlatform,
        MUSRenderTypeUnicorn
    }

    public enum RenderMode {
        surface,
        texture
    }

    private MUSRenderType musRenderType = MUSRenderType.MUSRenderTypePlatform;
    private boolean useDomAPI;
    private ISplashView splashView;
    private IMUSOnCreateViewListener onCreateViewListener;
    private RenderMode renderMode = RenderMode.surface;
    private boolean opaque = true;

    /**
     * Render type, DOM API and render mode are stored but never read: this stub's
     * MUSInstance.render uses only the splash view, view listener and opacity.
     */
    public void setMusRenderType(MUSRenderType musRenderType) {
        this.musRenderType = musRenderType;
    }

    public void setUseDomAPI(boolean useDomAPI) {
        this.useDomAPI = useDomAPI;
    }

    public void setSplashView(ISplashView splashView) {
        this.splashView = splashView;
    }

    public ISplashView getSplashView() {
        return splashView;
    }

    public void setOnCreateViewListener(IMUSOnCreateViewListener onCreateViewListener) {
        this.onCreateViewListener = onCreateViewListener;
    }

    public IMUSOnCreateViewListener getOnCreateViewListener() {
        return onCreateViewListener;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isOpaque() {
        return opaque;
    }
}
