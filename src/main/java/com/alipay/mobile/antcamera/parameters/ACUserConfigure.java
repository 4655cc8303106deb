/*
 * Holds the camera settings a caller wants, built with create() and chained setters and read back
 * through getters. Only facing, scene mode, preview size, display rotation and screen size have
 * setters; the other fields keep the defaults declared below. ParameterHelper.applyConfigure
 * compares instances with equals to decide whether it can restore its saved parameter snapshot
 * instead of applying everything again.
 */
package com.alipay.mobile.antcamera.parameters;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;

import java.util.Objects;

/**
 * <p>
 * 用户配置参数设置项
 * </p>
 */
public class ACUserConfigure {

	public enum CameraFace {
		Front, Back
	}

	/**
	 * Scene modes; ParameterHelper gives ScanQRCode its own branch for focus areas and zoom, and
	 * one shared branch for the other four.
	 */
	public enum SceneMode {
		OnlyPreview, ScanQRCode, PreviewForAR, TakePhotos, TakeVideos
	}

	public enum PreviewFormat {
		Unknown, Yuv420888, NV21, YV12
	}

	public enum PictureFormat {
		Unknown, Jpeg, Png, WebP
	}

	/** 摄像头方向 **/
    private CameraFace facing = CameraFace.Back;
    
    /** 是否使用连续自动对焦 **/
    private boolean useContinuousFocus = true;
    
    /** 使用的场景 **/
    private SceneMode sceneMode = SceneMode.OnlyPreview;
    
    /** fps **/
    private int fps = 30;
    
    /** 是否使用固定fps **/
    private boolean useSteadyFps = false;
    
    
    /** 预览尺寸 **/
    private int previewWidth = -1;
    /**
     * Preview width and height start at -1 and change only through setPreviewSize, which stores
     * both together.
     */
    private int previewHeight = -1;
    private PreviewFormat previewFormat = PreviewFormat.Unknown;
    
    /** 图片尺寸 **/
    private int pictureWidth = -1;
    private int pictureHeight = -1;
    private PictureFormat pictureFormat = PictureFormat.Unknown;
    
    
    /** 是否强制转换预览格式？**/
    private boolean forceConvertFormat = false;
    
    /** 屏幕方向 **/
    private int displayRotation = 90;
    
    /** 屏幕尺寸 **/
	private Point screenSize;
    
    /**
     * @return Configure Instance
     */
	public static ACUserConfigure create() {
		// The constructor is private, so this is the only way to get an instance, and every field
		// starts at the default declared above.
		return new ACUserConfigure();
	}

    private ACUserConfigure() {
    }

    /**
     * Each setter returns this so calls can be chained, e.g.
     * create().setFacing(CameraFace.Front).setPreviewSize(1280, 720).
     */
    public final ACUserConfigure setFacing(CameraFace facing) {
		this.facing = facing;
        return this;
    }

    public final ACUserConfigure setSceneMode(SceneMode mode) {
		this.sceneMode = mode;
        return this;
    }

    /**
     * Width and height are stored as given, with no check for zero, negative or swapped values.
     */
    public final ACUserConfigure setPreviewSize(int previewWidth, int previewHeight) {
		this.previewWidth = previewWidth;
		this.previewHeight = previewHeight;
        return this;
    }

	/**
	 * The value is not limited to 0, 90, 180 or 270; any integer is kept.
	 */
	public final ACUserConfigure setDisplayRotation(int screenDirections) {
		this.displayRotation = screenDirections;
		return this;
	}

	/**
	 * Keeps the caller's Point object itself, so changing that Point later also changes what
	 * equals and hashCode see here.
	 */
	public final ACUserConfigure setScreenSize(Point screenSize) {
		this.screenSize = screenSize;
		return this;
	}

	public final CameraFace getFacing() {
		return facing;
	}

	public final boolean getUseContinuousFocus() {
		return useContinuousFocus;
	}

	public final SceneMode getSceneMode() {
		return sceneMode;
	}

	public final int getFps() {
		return fps;
	}

	public final boolean getUseSteadyFps() {
		return useSteadyFps;
	}

	public final int getPreviewWidth() {
		return previewWidth;
	}

	public final int getPreviewHeight() {
		return previewHeight;
	}

	public final PreviewFormat getPreviewFormat() {
		return previewFormat;
	}

	public final int getPictureWidth() {
		return pictureWidth;
	}

	public final int getPictureHeight() {
		return pictureHeight;
	}

	public final PictureFormat getPictureFormat() {
		return pictureFormat;
	}

	public final boolean getForceConvertFormat() {
		return forceConvertFormat;
	}

	public final int getDisplayRotation() {
		return displayRotation;
	}

	public final android.graphics.Point getScreenSize() {
		return screenSize;
	}

	/**
	 * Lists every field in declaration order; intended for logging.
	 */
	@Override
	public String toString() {
		return "ACUserConfigure{" +
				"facing=" + facing +
				", useContinuousFocus=" + useContinuousFocus +
				", sceneMode=" + sceneMode +
				", fps=" + fps +
				", useSteadyFps=" + useSteadyFps +
				", previewWidth=" + previewWidth +
				", previewHeight=" + previewHeight +
				", previewFormat=" + previewFormat +
				", pictureWidth=" + pictureWidth +
				", pictureHeight=" + pictureHeight +
				", pictureFormat=" + pictureFormat +
				", forceConvertFormat=" + forceConvertFormat +
				", displayRotation=" + displayRotation +
				", screenSize=" + screenSize +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		// Enum fields are compared with == because each enum constant is a single instance;
		// screenSize goes through Point.equals, with a null check on both sides.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ACUserConfigure that = (ACUserConfigure) o;
		return facing == that.facing &&
				useContinuousFocus == that.useContinuousFocus &&
				sceneMode == that.sceneMode &&
				fps == that.fps &&
				useSteadyFps == that.useSteadyFps &&
				previewWidth == that.previewWidth &&
				previewHeight == that.previewHeight &&
				previewFormat == that.previewFormat &&
				pictureWidth == that.pictureWidth &&
				pictureHeight == that.pictureHeight &&
				pictureFormat == that.pictureFormat &&
				displayRotation == that.displayRotation &&
				(screenSize == null ? that.screenSize == null : screenSize.equals(that.screenSize));
	}

	/**
	 * java.util.Objects first appears at API level 19, hence the KITKAT target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int hashCode() {
		return Objects.hash(facing, useContinuousFocus, sceneMode, fps, useSteadyFps, previewWidth, previewHeight, previewFormat, pictureWidth, pictureHeight, pictureFormat, forceConvertFormat, displayRotation, screenSize);
	}
}
