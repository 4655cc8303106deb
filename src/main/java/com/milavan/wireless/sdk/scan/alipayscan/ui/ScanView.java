/*
 * Combines a camera preview texture view, a transparent overlay that marks the scan area, an
 * animated scan-line image and an optional corner frame into one FrameLayout, and drives a
 * ScanController from it. Each setting is cached in a field and also forwarded when the controller
 * already exists. active() builds the controller once through onInitScan, which replays the cached
 * settings, so most settings can be made before or after the first activation. The controller asks
 * back through the GetRectInterface for the scan rectangle, which is derived from the overlay's
 * bounds and the preview size. Decoded results come back through one listener that fans out to up
 * to three callbacks.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.scansdkdemo.widget.APTextureView;
import com.milavan.wireless.sdk.scan.R;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.util.ScanRectUtils;

/**
 * 整合了preview 和 ray view
 * 使用中注意生命周期
 */
@SuppressWarnings("unused")
public class ScanView extends FrameLayout {

    /**
     * Transparent overlay whose position and size define the scan area. ScanRectUtils reads it
     * when the controller asks for the scan rectangle, and callers may add their own children to
     * it through getRayView.
     */
    private FrameLayout mRayView;
    /**
     * Scan-line image, hidden until a ray animation starts.
     */
    private ImageView mImageView;
    /**
     * Corner frame, created in the constructor but attached only by setShowFrame(true).
     */
    private ViewFinderView mViewFinderView;
    private APTextureView mScannerCameraView;

    /**
     * The settings from here on are cached so that onInitScan can replay them onto a controller
     * created later.
     */
    private MaEngineType mMaEngineType = MaEngineType.ALL;
    /**
     * Null until the first active(). Once set it is never cleared, not even by release().
     */
    private ScanController mScanController;
    private Rect mFocusRect;
    private Rect mZBarRect;

    private ScanController.LifecycleListener mLifecycleListener;
    private ScanResultListener mOnScanResult;
    private ScanDetailResultListener mOnScanDetailResult;
    private TranslateAnimation animation;

    private boolean mSustained = true;
    private boolean mEnableAI = false;

    private boolean mAutoFocusArea = true;
    /**
     * Becomes true the first time the controller asks for the scan rectangle, and then stays true.
     */
    private boolean mGetScanRectDone = false;
    private boolean mEnableBarcodeOcr = false;
    private boolean mEnableBarcodeRotate = false;
    private boolean mAppendZBarPlugin = true;
    /**
     * -1 equals LayoutParams.MATCH_PARENT, so by default the overlay stretches from mMarginTop
     * down to the bottom. The same value is also added to the top margin to give the end position
     * of the scan line.
     */
    private int mScanRayHeight = -1;
    private int mMarginTop = 200;
    private boolean mHideRay = false;
    /**
     * -1 means unset, because onInitScan forwards these intervals only when they are positive.
     */
    private long mScanSuccessInterval = -1;
    private long mScanSameCodeInterval = -1;

    private boolean mAutoKeepScreenAliveInLifeCycle = true;

    private ScanMonitorInfoCallback mScanMonitorInfoCallback;

    /**
     * Called by the controller to get the scan rectangle. The focus area and the ZBar area are
     * both computed with getAreaRect on the same inputs, so they are the same rectangle. When
     * barcode OCR is enabled, this also switches it on again on the controller.
     */
    private ScanController.GetRectInterface mGetRectInterface = new ScanController.GetRectInterface() {
        @Override
        public Rect getScanRect() {
            Rect rect = ScanRectUtils.getScanRect(mRayView, mScanController.getCameraHandler().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
            mGetScanRectDone = true;
            if (mAutoFocusArea) {
                Rect focusRect = ScanRectUtils.getAreaRect(mRayView, mScanController.getCameraHandler().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
                setFocusArea(focusRect);
            }
            if (mAppendZBarPlugin) {
                Rect zBarRect = ScanRectUtils.getAreaRect(mRayView, mScanController.getCameraHandler().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
                setZbarArea(zBarRect);
            }
            if (mEnableBarcodeOcr) {
                mScanController.enableBarcodeOcr(true);
            }
            return rect;
        }
    };

    //  打开扫码震动
    private boolean mNeedVibrator = true;

    /**
     * Plain holder for the OCR plugin's model, matrix, angle and callback. ocrAngle defaults to 90
     * and is handed to the controller as is.
     */
    public static class OcrPluginParams {
        public com.milavan.wireless.sdk.scan.alipayscan.plugin.PluginModel ocrModel;
        public float[] ocrMatrix;
        public int ocrAngle = 90;
        public com.milavan.wireless.sdk.scan.alipayscan.plugin.PluginCallback ocrListener;
    }

    private String mCameraParamsString = null;

    /**
     * This view's own copy. addOrcPlugin copies fields into it rather than keeping the caller's
     * object.
     */
    private OcrPluginParams mOcrPluginParams = new OcrPluginParams();
    private boolean mOcrActive = false;

    public ScanView(@NonNull Context context) {
        this(context, null);
    }

    public ScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanView(final @NonNull Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order of the addView calls sets the drawing order: preview at the bottom, then the
        // overlay, then the scan line, and the frame on top when it is added later.
        mScannerCameraView = new APTextureView(context);
        this.addView(mScannerCameraView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        //  透明的view
        mRayView = new FrameLayout(context);
        FrameLayout.LayoutParams rayLayoutParams
                = new LayoutParams(LayoutParams.MATCH_PARENT, mScanRayHeight);
        rayLayoutParams.topMargin = mMarginTop;
        this.addView(mRayView, rayLayoutParams);
        //  渐变的光线
        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.scan_ray);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(mImageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        mImageView.setVisibility(INVISIBLE);
        //  四角框
        mViewFinderView = new ViewFinderView(context);
    }

    public void setShowFrame(boolean need) {
        if (need) {
            // The parent check makes repeated calls harmless, since adding a view that already has
            // a parent throws.
            if (mViewFinderView.getParent() == null) {
                addView(mViewFinderView);
            }
        } else {
            if (mViewFinderView.getParent() != null) {
                removeView(mViewFinderView);
            }
        }
    }

    public void setFrameType(String frameType) {
        if (mViewFinderView != null) {
            mViewFinderView.setFrameType(frameType);
        }
    }

    /**
     * 渲染height和scan rect 的区域一致
     */
    private void renderRayView() {
        // Changes the existing layout params in place and requests a layout, so the overlay
        // follows the new height and margin. The scan rectangle read from it later follows as
        // well.
        FrameLayout.LayoutParams rayLp = (FrameLayout.LayoutParams) mRayView.getLayoutParams();
        rayLp.height = mScanRayHeight;
        rayLp.topMargin = mMarginTop;
        this.requestLayout();
    }

    /**
     * 获取扫码前的透明view，外部可以在这个layout添加一些必要的元素
     */
    @SuppressWarnings("unused")
    public FrameLayout getRayView() {
        return mRayView;
    }

    public APTextureView getScannerCameraView() {
        return mScannerCameraView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 建议使用{@link #startRayAnimation()}
     */
    @Deprecated
    public void startScaleAnimation() {
        mImageView.setVisibility(View.VISIBLE);
        // Same behaviour as startRayAnimation.
        if (animation == null) {
            animation = new TranslateAnimation(0, 0, mMarginTop
                    , mScanRayHeight + mMarginTop);
            animation.setDuration(2000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            mImageView.startAnimation(animation);
        }
    }

    /**
     * 开始光线扫描
     */
    @SuppressWarnings("unused")
    public void startRayAnimation() {
        mImageView.setVisibility(View.VISIBLE);
        if (null == animation) {
            // Slides the image vertically from mMarginTop to mMarginTop + mScanRayHeight over 2 s,
            // easing in and out and repeating forever. For example, height 600 and margin 200 move
            // it from y 200 to y 800. It is built only when no animation exists, so repeated calls
            // keep the one already running.
            animation = new TranslateAnimation(0, 0, mMarginTop
                    , mScanRayHeight + mMarginTop);
            animation.setDuration(2000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            mImageView.startAnimation(animation);
        }
    }

    /**
     * 建议使用{@link #stopRayAnimation()}
     */
    @Deprecated
    @SuppressWarnings("unused")
    public void stopScaleAnimation() {
        mImageView.setVisibility(View.INVISIBLE);
        if (animation != null) {
            mImageView.clearAnimation();
            animation = null;
        }
    }

    /**
     * 停止光线扫描
     */
    @SuppressWarnings("unused")
    public void stopRayAnimation() {
        mImageView.setVisibility(View.INVISIBLE);
        // Clearing the reference lets the next start build a new animation from the current
        // geometry.
        if (animation != null) {
            mImageView.clearAnimation();
            animation = null;
        }
    }

    /**
     * 隐藏扫描光线
     */
    public void hideRay() {
        // No method here resets this flag, so after hideRay the ray stays off through active,
        // freeze and setScanRayPosition.
        mHideRay = true;
        stopRayAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Creates the controller once and pushes every cached setting into it. The early return makes
     * later calls do nothing, so settings changed afterwards reach the controller only through
     * their own setters, which forward directly.
     */
    private void onInitScan() {
        if (mScanController != null) {
            return;
        }

        mScanController = new ScanController();
        mScanController.init(getContext(), mScannerCameraView);
        mScanController.setEngineType(mMaEngineType);

        mScanController.setNeedVibrator(mNeedVibrator);
        mScanController.setSustained(mSustained);
        mScanController.enableAI(mEnableAI);
        mScanController.enableBarcodeRotate(mEnableBarcodeRotate);
        mScanController.appendZBarPlugin(mAppendZBarPlugin);
        mScanController.setAutoKeepScreenAliveInLifeCycle(mAutoKeepScreenAliveInLifeCycle);
        mScanController.setLifecycleListener(mLifecycleListener);
        // Zero and negative intervals, including the default -1, are not forwarded.
        if (mScanSuccessInterval > 0) {
            mScanController.setScanSuccessInterval(mScanSuccessInterval);
        }
        if (mScanSameCodeInterval > 0) {
            mScanController.setScanSameCodeInterval(mScanSameCodeInterval);
        }
        // OCR
        mScanController.setOcrPlugin(mOcrPluginParams.ocrModel, mOcrPluginParams.ocrMatrix, mOcrPluginParams.ocrAngle);
        mScanController.setOcrListener(mOcrPluginParams.ocrListener);
        // The OCR parameters are always applied here. If addOrcPlugin was never called, a null
        // model and a null listener are passed.
        mScanController.activeOcrPlugin(mOcrActive);

        if (null != mCameraParamsString) {
            mScanController.setCameraParams(mCameraParamsString);
        }

        if (null != mFocusRect) {
            mScanController.setFocusArea(mFocusRect);
        }

        // Only a first result with non-empty text is delivered. Callbacks run in the order plain
        // text, detailed result, monitor info, and each is skipped when unset. An empty result
        // array is logged with an empty string and otherwise dropped.
        mScanController.setOnScanResultListener(new ScanController.OnScanResultListener() {
            @Override
            public void onScanResult(ScanResult result) {
                Log.e("ScanView", "scan success " + (result.maScanResults.length > 0 ? result.maScanResults[0].text: ""));
                if (result.maScanResults.length > 0
                        && !TextUtils.isEmpty(result.maScanResults[0].text)) {
                    if (mOnScanResult != null) {
                        mOnScanResult.onResult(result.maScanResults[0].text);
                    }
                    if (mOnScanDetailResult != null) {
                        mOnScanDetailResult.onDetailResult(result);
                    }
                    if (mScanMonitorInfoCallback != null) {
                        mScanMonitorInfoCallback.onMonitorInfo(result.monitorInfo);
                    }
                }
            }
        });
        // Installed last from the field, so a replacement set through setGetRectInterface takes
        // effect only if it is made before the first active().
        mScanController.setGetRectInterface(mGetRectInterface);
    }

    public void setGetRectInterface(@NonNull ScanController.GetRectInterface mGetRectInterface) {
        // Replaces the built-in rectangle logic, including its focus, ZBar and OCR side effects.
        // It is not forwarded to a controller that already exists.
        this.mGetRectInterface = mGetRectInterface;
    }

    public void setLifecycleListener(ScanController.LifecycleListener mLifecycleListener) {
        this.mLifecycleListener = mLifecycleListener;
        if (mScanController != null) {
            mScanController.setLifecycleListener(mLifecycleListener);
        }
    }

    public void setNeedVibrator(boolean mNeedVibrator) {
        this.mNeedVibrator = mNeedVibrator;
        if (mScanController != null) {
            mScanController.setNeedVibrator(mNeedVibrator);
        }
    }

    public void setAutoKeepScreenAliveInLifeCycle(boolean mAutoKeepScreenAliveInLifeCycle) {
        this.mAutoKeepScreenAliveInLifeCycle = mAutoKeepScreenAliveInLifeCycle;
        if (mScanController != null) {
            mScanController.setAutoKeepScreenAliveInLifeCycle(mAutoKeepScreenAliveInLifeCycle);
        }
    }

    public void appendZBarPlugin(boolean mAppendZBarPlugin) {
        this.mAppendZBarPlugin = mAppendZBarPlugin;
        if (mScanController != null) {
            mScanController.appendZBarPlugin(mAppendZBarPlugin);
        }
    }

    public void setCameraParams(String cameraParamsString) {
        this.mCameraParamsString = cameraParamsString;
        if (mScanController != null) {
            mScanController.setCameraParams(cameraParamsString);
        }
    }

    /**
     * Only stored. It is read each time a result arrives, so it can be changed while scanning.
     */
    public void setOnScanResult(ScanResultListener mOnScanResult) {
        this.mOnScanResult = mOnScanResult;
    }

    public void setOnScanDetailResult(ScanDetailResultListener detailResult) {
        this.mOnScanDetailResult = detailResult;
    }

    public void setScanMonitorInfoCallback(ScanMonitorInfoCallback scanMonitorInfoCallback) {
        this.mScanMonitorInfoCallback = scanMonitorInfoCallback;
    }

    /**
     * get scan controller
     *
     * @return scan controller
     */
    @Nullable
    public ScanController getScanController() {
        return mScanController;
    }

    /**
     * 设置光线的坐标位置
     *
     * @param height    光线的高度
     * @param marginTop 光线的top距离
     */
    public void setScanRayPosition(int height, int marginTop) {
        this.mScanRayHeight = height;
        this.mMarginTop = marginTop;
        renderRayView();
        // The running animation keeps the geometry it was built with, so it is stopped and
        // rebuilt. This is skipped when the ray is hidden.
        if (!mHideRay) {
            //因为修改了 高度和 topmargin
            stopRayAnimation();
            startRayAnimation();
        }
    }

    /**
     * 打开或关闭闪光灯
     */
    @SuppressWarnings("unused")
    public void setFlash(boolean on) {
        if (mScanController != null) {
            mScanController.setFlash(on);
        }
    }

    /**
     * 支持ai
     *
     * @param enableAI true ai
     */
    @SuppressWarnings("unused")
    public void enableAI(boolean enableAI) {
        mEnableAI = enableAI;
        if (mScanController != null) {
            mScanController.enableAI(mEnableAI);
        }
    }

    /**
     * 支持条码旋转
     *
     * @param enable 是否需要支持条码旋转
     */
    @SuppressWarnings("unused")
    public void enableBarcodeRotate(boolean enable) {
        mEnableBarcodeRotate = enable;
        if (mScanController != null) {
            mScanController.enableBarcodeRotate(mEnableBarcodeRotate);
        }
    }

    @SuppressWarnings("unused")
    public void setSustained(boolean sustained) {
        this.mSustained = sustained;
        if (mScanController != null) {
            mScanController.setSustained(mSustained);
        }
    }

    /**
     * 是否需要根据扫描区域动态设置对焦区域
     */
    @SuppressWarnings("unused")
    public void setAutoFocusArea(boolean autoFocusArea) {
        // Without a controller, only the flag is recorded, and it is used when the scan rectangle
        // is first requested.
        mAutoFocusArea = autoFocusArea;
        // This needs a prior getScanRect, which only runs after the controller exists. The area is
        // recomputed from the current ray view only when the new flag value is true.
        if (mGetScanRectDone && mAutoFocusArea) {
            Rect arearect = ScanRectUtils.getAreaRect(mRayView, mScanController.getCameraHandler().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
            setFocusArea(arearect);
        }
    }

    @SuppressWarnings("unused")
    public void setScanSuccessInterval(long scanSuccessInterval) {
        // Unlike onInitScan, this forwards any value to an existing controller, including zero or
        // negative ones.
        if (mScanController != null) {
            mScanController.setScanSuccessInterval(scanSuccessInterval);
        }
        this.mScanSuccessInterval = scanSuccessInterval;
    }

    @SuppressWarnings("unused")
    public void setScanSameCodeInterval(long scanSameCodeInterval) {
        if (mScanController != null) {
            mScanController.setScanSameCodeInterval(scanSameCodeInterval);
        }
        this.mScanSameCodeInterval = scanSameCodeInterval;
    }

    /**
     * 当前加载的扫码类型
     */
    public void setScanType(@NonNull MaEngineType maEngineType) {
        mMaEngineType = maEngineType;
        if (mScanController != null) {
            mScanController.setEngineType(mMaEngineType);
        }
    }

    /**
     * 可选操作，设置聚焦区域
     */
    @SuppressWarnings("unused")
    public void setFocusArea(Rect focusArea) {
        mFocusRect = focusArea;
        if (mScanController != null) {
            mScanController.setFocusArea(mFocusRect);
        }
    }

    @SuppressWarnings("unused")
    public void setZbarArea(Rect zbarArea) {
        mZBarRect = zbarArea;
        if (mScanController != null) {
            mScanController.setZbarArea(mZBarRect);
        }
    }

    /**
     * 是否开启ocr识别条码
     *
     * @param barcodeOcr 是否开启ocr识别条码
     */
    @SuppressWarnings("unused")
    public void enableBarcodeOcr(boolean barcodeOcr) {
        mEnableBarcodeOcr = barcodeOcr;
        if (mScanController != null) {
            mScanController.enableBarcodeOcr(mEnableBarcodeOcr);
        }
    }

    /**
     * active scan
     */
    public void active() {
        // Builds the controller on the first call. Later calls reuse it, including after
        // release().
        onInitScan();
        if (mScanController != null) {
            mScanController.active();
        }
        if (!mHideRay) {
            startRayAnimation();
        }
    }

    /**
     * freeze scan
     */
    public void freeze() {
        // When the ray is hidden, its animation has already been stopped.
        if (!mHideRay) {
            stopRayAnimation();
        }
        if (null != mScanController) {
            mScanController.freeze();
        }
    }

    public void release() {
        // Keeps the controller reference, so a later active() reuses this controller rather than
        // creating a new one.
        if (null != mScanController) {
            mScanController.release();
        }
    }

    /**
     * 把ocr插件的参数和回调传入
     */
    public void addOrcPlugin(OcrPluginParams ocrPluginParams) {
        if (null == ocrPluginParams) {
            return;
        }
        // Fields are copied, so later changes to the caller's object do not reach this view.
        mOcrPluginParams.ocrModel = ocrPluginParams.ocrModel;
        mOcrPluginParams.ocrListener = ocrPluginParams.ocrListener;
        mOcrPluginParams.ocrMatrix = ocrPluginParams.ocrMatrix;
        mOcrPluginParams.ocrAngle = ocrPluginParams.ocrAngle;

        // Re-applies the current active flag, so a plugin swapped in while the controller exists
        // keeps its on/off state.
        if (null != mScanController) {
            mScanController.setOcrPlugin(mOcrPluginParams.ocrModel, mOcrPluginParams.ocrMatrix, mOcrPluginParams.ocrAngle);
            mScanController.setOcrListener(mOcrPluginParams.ocrListener);
            mScanController.activeOcrPlugin(mOcrActive);
        }
    }


    /**
     * control is active the orcPlugin
     */
    public void activeOcrPlugin(boolean bActive) {
        mOcrActive = bActive;
        if (null != mScanController) {
            mScanController.activeOcrPlugin(mOcrActive);
        }
    }

    public OcrPluginParams getOcrPluginParams() {
        // Returns the live internal object. Edits to it reach the controller only when the
        // controller is created, or when addOrcPlugin is called.
        return mOcrPluginParams;
    }

    /**
     * Receives only the first decoded text, and only when it is non-empty.
     */
    public interface ScanResultListener {
        @SuppressWarnings("unused")
        void onResult(String content);
    }

    public interface ScanDetailResultListener {
        @SuppressWarnings("unused")
        void onDetailResult(ScanResult result);
    }

    /**
     * Receives the monitorInfo of the same result, which may be null.
     */
    public interface ScanMonitorInfoCallback {
        @SuppressWarnings("unused")
        void onMonitorInfo(@Nullable String info);
    }
}
