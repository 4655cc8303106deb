// Stand-in for the xMedia video effector (not served by any registry). There is no effect engine in
// this build: frames drawn into its input surface are not shown with a filter, and an applied
// filter is only remembered.
package com.alipay.xmedia.effect.api;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

public class APVideoEffect {
    private SurfaceTexture inputSurfaceTexture;
    private ViewGroup viewContainer;
    private APFilter filter;
    private int frameWidth;
    private int frameHeight;

    public void init(Context context) {
        inputSurfaceTexture = new SurfaceTexture(0);
    }

    public void setViewContainer(ViewGroup viewContainer) {
        this.viewContainer = viewContainer;
    }

    public SurfaceTexture getInputSurfaceTexture() {
        return inputSurfaceTexture;
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void applyEffect(APFilter filter) {
        this.filter = filter;
    }

    public void release() {
        if (inputSurfaceTexture != null) {
            inputSurfaceTexture.release();
            inputSurfaceTexture = null;
        }
        viewContainer = null;
    }
}
