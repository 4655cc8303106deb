/*
 * Hosts a SurfaceViewRenderer as the first child view and forwards scaling, z-order,
 * click-listener, EGL init and release calls to it. Both constructors create the renderer through
 * initView, so the null checks in the forwarders pass once construction finishes. The class also
 * maps APScalingType to the renderer's scaling types, returns frame YUV data from the renderer,
 * and offers a helper that crops a YUV420 semi-planar buffer vertically.
 */
package com.alipay.mobile.artvccore.biz.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.artvccore.api.enums.APScalingType;
import com.alipay.mobile.artvccore.api.widget.ARTVCView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class ARTVCViewImpl extends ARTVCView {

    private SurfaceViewRenderer mSurfaceView;

    public ARTVCViewImpl(Context context) {
        super(context);
        initView(context, null);
    }

    public ARTVCViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    public void setAPScalingType(APScalingType scalingType) {

        // SCALE_ASPECT_FILL is the fallback for any value other than BALANCED or FIT, including
        // null.
        RendererCommon.ScalingType webrtcScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        if (scalingType == APScalingType.SCALE_ASPECT_BALANCED) {
            webrtcScalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
        } else if (scalingType == APScalingType.SCALE_ASPECT_FIT) {
            webrtcScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }

        setScalingType(webrtcScalingType);

    }


    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (mSurfaceView != null) {
            mSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (mSurfaceView != null) {
            mSurfaceView.setOnClickListener(listener);
        }
    }



    private void initView(Context context, AttributeSet attrs) {
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceViewRenderer(context, attrs);
        }
        // Index 0 places the renderer beneath any other children of this container.
        this.addView(mSurfaceView, 0);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (mSurfaceView != null) {
            mSurfaceView.init(sharedContext, rendererEvents);
        }
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        if (mSurfaceView != null) {
            mSurfaceView.init(sharedContext, rendererEvents, configAttributes, drawer);
        }
    }


    public void release() {
        if (mSurfaceView != null) {
            mSurfaceView.release();
        }
    }


    public void setScalingType(RendererCommon.ScalingType scalingType) {
        if (mSurfaceView != null) {
            mSurfaceView.setScalingType(scalingType);
        }
    }


    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        if (mSurfaceView != null) {
            mSurfaceView.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        }
    }

    /**
     * Returns the underlying video renderer.
     */
    public SurfaceViewRenderer getSurfaceViewRenderer() {

        return mSurfaceView;
    }

    @Override
    public byte[] getFrameYUVData(Rect captureRect, boolean svcCapture) {
        // svcCapture is not passed on. Only captureRect reaches the renderer.
        return mSurfaceView.frameYUVData(captureRect);
    }

    // Crops a YUV420 semi-planar frame vertically to cropHeight rows around its center.
    public byte[] cropYUV420(byte[] yuv420_data, int width, int height, int cropHeight) {
        // Expects the input to hold width*height luma bytes followed by height/2 interleaved UV
        // rows, with cropHeight no larger than height. For example, width=4, height=8 and
        // cropHeight=4 give a 24-byte output.
        int yHeight = cropHeight;
        byte[] yuv420_crop = new byte[width * yHeight * 3 / 2];

        // Centers the crop. In the example, (8-4)/2=2, so luma rows 2 to 5 are copied (16 bytes).
        int offSetHeight = (height - yHeight) / 2;
        int count = 0;
        for (int i = offSetHeight; i < offSetHeight + yHeight; ++i) {
            for (int j = 0; j < width; ++j) {
                //Y
                yuv420_crop[count] = yuv420_data[width * i + j];
                count++;
            }
        }

        // The UV plane starts at row height, and each UV row serves two luma rows, so the offset
        // and row count are halved. In the example, rows 9 and 10 are copied (8 bytes).
        for (int i = height + offSetHeight / 2; i < height
                + offSetHeight / 2 + yHeight / 2; ++i) {
            for (int j = 0; j < width; ++j) {
                //UV

                yuv420_crop[count] = yuv420_data[width * i + j];
                count++;
            }
        }

        return yuv420_crop;
    }
}
