// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): a SurfaceView renderer; with no engine here no
// frames arrive, so it shows nothing and has no frame to copy.
package org.webrtc;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingTypeMatch = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private RendererCommon.ScalingType scalingTypeMismatch = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.rendererEvents = rendererEvents;
    }

    public void release() {
        rendererEvents = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        setScalingType(scalingType, scalingType);
    }

    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation,
                               RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        this.scalingTypeMatch = scalingTypeMatchOrientation;
        this.scalingTypeMismatch = scalingTypeMismatchOrientation;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** The last frame as YUV bytes, with its size written into captureRect; null with no frame. */
    public byte[] frameYUVData(Rect captureRect) {
        return null;
    }
}
