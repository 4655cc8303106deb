/*
 * Presents a camera preview as an MFDataProvider. The FrameLayout holds a single ACTextureView
 * that fills it, and openAsync configures and opens that view. Preview frames, the prepared
 * callback and errors are reported to the listener passed to openAsync. Settings come from a
 * Bundle with defaults, and close stops the view.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mobile.antcamera.ACTextureView;
import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

public class AntCameraProvider extends FrameLayout implements MFDataProvider {

    private String TAG;
    private ACTextureView mCameraView;
    private MFDataProvider.MFDataListener mDataListener;
    private Context mContext;

    public AntCameraProvider(Context context) {
        super(context);
        doInit(context);
    }

    public AntCameraProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public AntCameraProvider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInit(context);
    }

    /**
     * All three constructors route here, so the camera view exists whether the layout is inflated
     * or built in code.
     */
    private void doInit(Context context) {
        TAG = "AntCameraProvider[" + this.hashCode() + "]";
        mContext = context;
        mCameraView = new ACTextureView(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mCameraView, lp);
    }

    @Override
    public int openAsync(Bundle data, MFDataProvider.MFDataListener listener) {
        mDataListener = listener;
        // Bundle keys and defaults: previewWidth 1280, previewHeight 720, cameraFacing 1.
        int previewWidth = data.getInt("previewWidth", 1280);
        int previewHeight = data.getInt("previewHeight", 720);
        // Only the value 1 selects the front camera; any other value, such as 0 or 2, selects the
        // back camera.
        int cameraFacing = data.getInt("cameraFacing", 1);
        ACUserConfigure userConfigure = ACUserConfigure.a().a(
                cameraFacing == 1 ? ACUserConfigure.CameraFace.Front : ACUserConfigure.CameraFace.Back)
                .a(previewWidth, previewHeight)
                .a(ACUserConfigure.SceneMode.OnlyPreview);
        mCameraView.setFrameListener(new ACCallbacks.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, AntCameraInfoWrapper antCameraInfoWrapper) {
                // mDataListener is read at callback time, so after a later openAsync, frames go to
                // the newer listener.
                if (mDataListener != null) {
                    // Each frame's bytes are forwarded as received together with three values from
                    // the info wrapper; the last argument is null.
                    mDataListener.onRecv(bytes, antCameraInfoWrapper.a().a(), antCameraInfoWrapper.a().b(), antCameraInfoWrapper.a().c(), null);
                }
            }
        });
        mCameraView.open(userConfigure, new ACCallbacks.PrepareCallback() {
            @Override
            public void a(AntCameraInfoWrapper antCameraInfoWrapper) {
                if (mDataListener != null) {
                    // The first argument is 0 on this path, and the last is null.
                    mDataListener.onPrepared(0, antCameraInfoWrapper.a().a(), antCameraInfoWrapper.a().b(), antCameraInfoWrapper.a().c(), null);
                }
            }

            @Override
            public void a(int i, String s) {
                if (mDataListener != null) {
                    // The error code and message are passed on unchanged.
                    mDataListener.onError(i, s);
                }
            }
        });
        return 0;
    }

    @Override
    public int open(Bundle data) {
        return 0;
    }

    public void switchCamera() {
        if (mCameraView != null) {
            mCameraView.switchCamera();
        }
    }

    public void toggleTorch(boolean isOn) {
        if (mCameraView != null) {
            mCameraView.setTorch(isOn);
        }
    }

    public int getCameraFacing() {
        // Back maps to 0 and any other facing to 1, matching the cameraFacing bundle value where 1
        // means front.
        return mCameraView.getCameraFacing() == ACUserConfigure.CameraFace.Back ? 0 : 1;
    }

    @Override
    public int close() {
        // There is no null check here, unlike switchCamera and toggleTorch; every constructor sets
        // mCameraView, so it is non-null.
        mCameraView.stop();
        return 0;
    }

    @Override
    public int read() {
        return 0;
    }

    @Override
    public int seek() {
        return 0;
    }

    @Override
    public int forceClose() {
        return 0;
    }

    @Override
    public int getInfo(int what, Bundle outInfo) {
        return 0;
    }

    @Override
    public int sendUserData() {
        return 0;
    }

    @Override
    public int write() {
        return 0;
    }

}
