/*
 * Applies an ACUserConfigure to a legacy android.hardware.Camera through Camera.Parameters, and
 * keeps the values the camera ended up with. applyConfigure first tries to restore a flattened
 * parameter snapshot when the configuration equals the previous one. Otherwise it reloads
 * cameraAttrs and runs a fixed sequence: zoom, focus mode, focus and metering areas, preview size,
 * picture size, fps range and then extra key-value pairs. Each step reads fresh parameters, writes
 * through CameraInterfaceUtils.setParameters and runs in its own try block, so a failing step is
 * logged and the later steps still run. The zoom state recorded by the first step is used later by
 * the ScanQRCode branch and by the zoom methods. The static flash helpers are separate and share
 * no state with the rest.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.text.TextUtils;

import com.alipay.mobile.antcamera.exceptions.ParameterException;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户参数配置
 */
public final class ParameterHelper {

    /**
     * The configuration from the last full apply; applyConfigure compares the next request against
     * it.
     */
    private ACUserConfigure userConfigure;		// 用户对摄像头的配置项

    
    /**
     * Created once in the constructor and re-initialised on every full apply; each select step
     * reads its candidate values from it.
     */
    private CameraAttrs cameraAttrs;			// 摄像头参数属性
    /**
     * Written only by logParameters at the end of a full apply; a non-empty value makes the
     * restore path possible.
     */
    private String flattenedParams;				// 参数处理完成后的快照


    private List<Size> supportedPictureSizes;	// 支持的图片尺寸列表
    
    private int pictureWidth;					// 最终设置生效的图片尺寸
    private int pictureHeight;

    private List<Size> supportedPreviewSizes;	// 支持的预览尺寸列表
    
    private int previewWidth;					// 最终设置生效的预览尺寸
    private int previewHeight;    
    private int previewFormat;					// 最终设置生效的预览格式

    
    /**
     * minZoom is the camera's zoom value when selectZoomMode ran, not necessarily 0.
     */
    private int minZoom;						// 最小缩放因子
    private int maxZoom;						// 最大缩放因子
    private int currentZoom;					// 当前缩放因子
    /**
     * Set to about one hundredth of the zoom range, rounded; see selectZoomMode.
     */
    private int zoomStep;						// 缩放步长
    /**
     * Stays 0 until the first zoomByDirection call, which stores that call's direction; nothing in
     * this class changes it after that.
     */
    private int zoomDirection;					// 缩放方向

    
    private List<String> supportedFocusModes;	// 支持的聚焦模式
    private String focusMode;					// 当前聚焦模式
    /**
     * False for the infinity, fixed and EDOF focus modes, and true for any other mode.
     */
    private boolean focusAdjustable;			// focus mode是否支持调节我们给定的focus area

    private boolean zoomSupported;				// 是否支持静态缩放
    private boolean smoothZoomSupported;		// 是否支持平滑缩放 
    


	public ParameterHelper() {
        // The same CameraAttrs object is reused for every applyConfigure call.
        cameraAttrs = new CameraAttrs();
    }

    /**
     * Restore path: the previous configuration must equal the new one, a snapshot must exist and
     * the camera must return parameters. All the cached fields set by the last full apply stay as
     * they were.
     */
    public final void applyConfigure(Camera camera, ACUserConfigure userConfigure) {
        // 配置未变化且已有参数快照时，直接恢复
        if (this.userConfigure != null && this.userConfigure.equals(userConfigure)
        		&& !TextUtils.isEmpty(flattenedParams) && camera != null
				&& CameraInterfaceUtils.getParameters(camera) != null) {
			Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
			// unflatten overwrites the current values with the snapshot's key-value pairs.
			parameters.unflatten(flattenedParams);
            try {
				CameraInterfaceUtils.setParameters(camera, parameters);
				return;
            }
            catch (Exception e) {
                // If the camera rejects the snapshot, execution falls through to the full apply
                // below.
                LogCameraProxy.error("ParameterHelper", e);
            }
        }
        
        // Stored before cameraAttrs.init so that a later equal configuration can use the restore
        // path.
        this.userConfigure = userConfigure;
        cameraAttrs.init(camera, this.userConfigure);

		try {
            // Zoom runs first because the ScanQRCode branch of selectFocusAreaAndMetering reads
            // minZoom and maxZoom and overwrites currentZoom.
            selectZoomMode(camera);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }

		try {
			selectFocusMode(camera);
		}
		catch (Exception e) {
			LogCameraProxy.error("ParameterHelper", e);
		}
		
		try {
            selectFocusAreaAndMetering(camera);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }


		try {
            selectPreviewSize(camera);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }

		try {
            selectPictureSize(camera);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }
		

		try {
            selectFpsRange(camera);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }
		

		try {
            applyFastOpenParams(camera);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }

		// Besides logging, this stores the final flattened parameters as the snapshot; if
		// getParameters returns null, the previous snapshot is kept.
		logParameters("processParams finished", CameraInterfaceUtils.getParameters(camera));
    }

    public final boolean isFocusAdjustable() {
		return focusAdjustable;
	}

	public final int getPreviewWidth() {
		return previewWidth;
	}

	public final int getPreviewHeight() {
		return previewHeight;
	}

	public final int getPreviewFormat() {
		return previewFormat;
	}

	public final List<Size> getSupportedPreviewSizes() {
		return supportedPreviewSizes;
	}

	public final List<Size> getSupportedPictureSizes() {
		return supportedPictureSizes;
	}

	public final List<String> getSupportedFocusModes() {
		return supportedFocusModes;
	}

	public final int getPictureWidth() {
		return pictureWidth;
	}

	public final int getPictureHeight() {
		return pictureHeight;
	}
	
    public final String getFocusMode() {
		return focusMode;
	}

	// 按方向缩放，1为放大，2为缩小
    public final void zoomByDirection(Camera camera, int direction) {
        LogCameraProxy.debug("ParameterHelper", "doZoomToValue, direction=" + direction);

        // Only the first direction is ever recorded; applyZoom compares later directions against
        // it.
        if (zoomDirection == 0)
            zoomDirection = direction;

        if (direction == 1) {
            currentZoom += zoomStep;

            if (currentZoom > maxZoom)
                currentZoom = maxZoom;
        }
        else if (direction == 2) {
            currentZoom -= zoomStep;

            if (currentZoom < minZoom)
                currentZoom = minZoom;
        }

        applyZoom(camera, direction, currentZoom);
    }

    // 缩放到指定值
    public final void zoomToValue(Camera camera, int val) {
        LogCameraProxy.debug("ParameterHelper", "doZoomToValue, val=" + val);

        if (val < minZoom)
            val = minZoom;
        
        if (val > maxZoom)
            val = maxZoom;

        applyZoom(camera, zoomDirection, val);
    }
    
    /**
     * Smooth zoom is preferred over setZoom; if neither kind is supported, nothing changes. Every
     * failure, including a null camera or missing parameters, is logged here and not rethrown.
     */
    private void applyZoom(Camera camera, int direction, int val) {
        try {
            if (camera == null) {
                throw new RuntimeException("Camera is null!");
            }

			Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);

            if (parameters == null) {
                throw new ParameterException();
            }

            if (smoothZoomSupported) {
                if (zoomDirection != direction) {
                    // The stored direction is the first one ever used, so after that every request
                    // in the opposite direction stops the running smooth zoom first.
                    camera.stopSmoothZoom();
                }

				// Registers a listener with an empty body, replacing any listener set on this
				// camera before.
				camera.setZoomChangeListener(new Camera.OnZoomChangeListener() {
					@Override
					public void onZoomChange(int i, boolean b, Camera camera) {

					}
				});

				camera.startSmoothZoom(val);

            }
            else if (zoomSupported) {
                parameters.setZoom(val);
				CameraInterfaceUtils.setParameters(camera, parameters);
            }
        }
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }
    }
    
    /**
     * Exceptions from openFlashTorch are logged and not rethrown.
     */
    public static void openFlash(Camera mCamera) {
        try {
        	openFlashTorch(mCamera);
        }
        catch (ParameterException e) {
            LogCameraProxy.error("ParameterHelper", e);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }        	
    }
    
    public static void closeFlash(Camera mCamera) {
        LogCameraProxy.debug("ParameterHelper", "closeFlash");
        
		try {
        	closeFlashTorch(mCamera);
		}
        catch (ParameterException e) {
            LogCameraProxy.error("ParameterHelper", e);
		}
        catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }        	
    }
    
    /**
     * Tries torch, then on, then auto, in that order. If the list is non-empty but holds none of
     * the three, no flash mode is set, yet the parameters are still written back.
     */
    private static void openFlashTorch(Camera mCamera) throws ParameterException {
        LogCameraProxy.debug("ParameterHelper", "openFlashTorch");
        
        if (mCamera == null) {
        	LogCameraProxy.error("ParameterHelper", "openFlashTorch, camera is null!!");
            throw new RuntimeException("Camera is null!");
        }

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(mCamera);

        if (parameters == null) {
        	LogCameraProxy.error("ParameterHelper", "openFlashTorch, parameters is null!!");
            throw new ParameterException();
        }
        
		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		if (supportedFlashModes != null && supportedFlashModes.size() > 0) {
			if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				LogCameraProxy.debug("ParameterHelper", "openFlashTorch, FLASH_MODE_TORCH");
			}
			else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				LogCameraProxy.debug("ParameterHelper", "openFlashTorch, FLASH_MODE_ON");
			}
			else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				LogCameraProxy.debug("ParameterHelper", "openFlashTorch, FLASH_MODE_AUTO");
			}
		}
		else {
			// With no list of supported modes reported, torch is set anyway.
			LogCameraProxy.error("ParameterHelper", "openFlashTorch, supportedFlashModes is null, force set FLASH_MODE_TORCH");
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}


        try {
			CameraInterfaceUtils.setParameters(mCamera, parameters);
        }
		catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }

		// Logged at error level even though this marks completion; a failed setParameters above
		// does not skip it.
		LogCameraProxy.error("ParameterHelper", "openFlashTorch done");
	}
    
    /**
     * Sets flash mode to off without checking the supported modes; a failed write is logged only.
     */
    private static void closeFlashTorch(Camera mCamera) throws ParameterException {
        LogCameraProxy.debug("ParameterHelper", "closeFlashTorch");
        
        if (mCamera == null) {
        	LogCameraProxy.error("ParameterHelper", "closeFlashTorch, camera is null!!");
            throw new RuntimeException("Camera is null!");
        }

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(mCamera);

        if (parameters == null) {
        	LogCameraProxy.error("ParameterHelper", "closeFlashTorch, parameters is null!!");
            throw new ParameterException();
        }
        	
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        
        try {
			CameraInterfaceUtils.setParameters(mCamera, parameters);
        }
		catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }

        LogCameraProxy.debug("ParameterHelper", "closeFlashTorch done");
    }
    
	/**
	 * Each des-fps value is a "min-max" string tried in order, e.g. "10-30" gives
	 * setPreviewFpsRange(10, 30). The first range that setParameters accepts ends the loop. A
	 * rejected range stays in the local parameters until the next candidate overwrites it. A value
	 * without a dash is skipped. A non-numeric part throws NumberFormatException, which ends this
	 * step inside applyConfigure's catch.
	 */
	private void selectFpsRange(Camera camera) throws ParameterException {
		if (camera == null) {
			throw new RuntimeException("Camera is null!");
		}

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
			
		if (parameters == null) {
            throw new ParameterException();
        }
		
		List<int[]> supportedRange = parameters.getSupportedPreviewFpsRange();
		if (supportedRange != null) {
			for (int[] range : supportedRange) {
				LogCameraProxy.debug("ParameterHelper", "selectFpsRange, supported fps is (" + range [0] + " ~ " + range [1] + ")");
			}	    		
		}
		
		CameraAttrs.ParamAttrib fpsAttr = cameraAttrs.getAttrib("des-fps");
		if (fpsAttr != null && fpsAttr.values != null) {
			for (String fpsRange : fpsAttr.values) {

				int pos = fpsRange.indexOf('-');
				if (pos != -1) {
					int min = Integer.parseInt(fpsRange.substring(0, pos));
					int max = Integer.parseInt(fpsRange.substring(pos + 1));
	
					try {
						parameters.setPreviewFpsRange(min, max);
						CameraInterfaceUtils.setParameters(camera, parameters);
						break;
					}
					catch (Throwable e) {
						LogCameraProxy.error("ParameterHelper", "selectFpsRange, set (" + min + ", " + max + ") failed!!");
					}
				}			
			}
		}

		// Reads the range from the local parameters object, not from the camera again.
		int currentFps[] = new int[2];
		parameters.getPreviewFpsRange(currentFps);
		LogCameraProxy.debug("ParameterHelper", "selectFpsRange, current Fps is (" + currentFps[0] + " ~ " + currentFps[1] + ")");
    }

    /**
     * With no picture-size attribute this only records the camera's current picture size, and
     * supportedPictureSizes keeps its earlier value.
     */
    private void selectPictureSize(Camera camera) throws ParameterException {
		if (camera == null) {
			throw new RuntimeException("Camera is null!");
		}

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);

		if (parameters == null) {
            throw new ParameterException();
        }

        CameraAttrs.ParamAttrib sizeAttr = cameraAttrs.getAttrib("picture-size");
		if (sizeAttr != null && sizeAttr.values != null) {
	        supportedPictureSizes = parameters.getSupportedPictureSizes();

	        if (supportedPictureSizes == null) {
	            throw new ParameterException();
	        }
	        
	        // Builds one string such as "1920x1080;1280x720;", so a candidate "WxH" is matched by
	        // substring search.
	        StringBuilder sb = new StringBuilder();
	        for (Size s : supportedPictureSizes) {
	        	sb.append(sizeToString(s));
	        }
	        String supportedSize = sb.toString();
	        LogCameraProxy.debug("ParameterHelper", "selectPictureSize, supportedSize=" + supportedSize);

	        parameters.flatten();
			// Candidates are tried in attribute order; the first one the camera accepts ends the
			// loop, and a rejected size stays in the parameters until the next candidate replaces
			// it.
			for (String size : sizeAttr.values) {
				if (supportedSize.contains(size)) {
					int pos = size.indexOf('x');

					if (pos != -1) {
						int width = Integer.parseInt(size.substring(0, pos));
						int height = Integer.parseInt(size.substring(pos + 1));
						parameters.setPictureSize(width, height);

						try {
							CameraInterfaceUtils.setParameters(camera, parameters);
							break;
						}
						catch (Throwable e) {
							LogCameraProxy.error("ParameterHelper", "selectPictureSize, set " + size + " failed!!");
						}	    				
					}
				}
			}	    			
		}

		// Reads the parameters back from the camera so the recorded size is what the camera holds;
		// the local object is used only if that read returns null.
		Camera.Parameters applied = CameraInterfaceUtils.getParameters(camera);
		if (applied != null) {
			parameters = applied;
		}
		Size pictureSize = parameters.getPictureSize();
		pictureWidth = pictureSize.width;
		pictureHeight = pictureSize.height;

		LogCameraProxy.debug("ParameterHelper", "selectPictureSize, finally size is " + pictureWidth + "x" + pictureHeight);
    }
    
    /**
     * Same steps as selectPictureSize, but for the preview size, and it also records the preview
     * format as the platform's integer format constant.
     */
    private void selectPreviewSize(Camera camera) throws ParameterException {
		if (camera == null) {
			throw new RuntimeException("Camera is null!");
		}

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);

		if (parameters == null) {
            throw new ParameterException();
        }


        CameraAttrs.ParamAttrib sizeAttr = cameraAttrs.getAttrib("preview-size");
		if (sizeAttr != null && sizeAttr.values != null) {
	        supportedPreviewSizes = parameters.getSupportedPreviewSizes();
	        
	        if (supportedPreviewSizes == null) {
	            throw new ParameterException();
	        }
	        
	        // Same "WxH;" string as in selectPictureSize, searched for each candidate.
	        StringBuilder sb = new StringBuilder();
	        for (Size s : supportedPreviewSizes) {
	        	sb.append(sizeToString(s));
	        }
	        String supportedSize = sb.toString();
	        LogCameraProxy.debug("ParameterHelper", "selectPreviewSize, supportedSize=" + supportedSize);

	        parameters.flatten();
			for (String size : sizeAttr.values) {
				if (supportedSize.contains(size)) {
					int pos = size.indexOf('x');
					if (pos != -1) {
						int width = Integer.parseInt(size.substring(0, pos));
						int height = Integer.parseInt(size.substring(pos + 1));
						parameters.setPreviewSize(width, height);

						try {
							CameraInterfaceUtils.setParameters(camera, parameters);
							break;
						}
						catch (Throwable e) {
							LogCameraProxy.error("ParameterHelper", "selectPreviewSize, set " + size + " failed!!");
						}
					}
				}			
			}
		}

		// Reads the camera's parameters again so the recorded size and format are the values
		// actually in effect.
		Camera.Parameters applied = CameraInterfaceUtils.getParameters(camera);
		if (applied != null) {
			parameters = applied;
		}
		Size previewSize = parameters.getPreviewSize();
		previewWidth = previewSize.width;
		previewHeight = previewSize.height;
		previewFormat = parameters.getPreviewFormat();

		LogCameraProxy.debug("ParameterHelper", "selectPreviewSize, finally size is " + previewWidth + "x" + previewHeight + ", preview format=" + previewFormat);
    }

    /**
     * Only reads and records values; nothing is written to the camera here.
     */
    private void selectZoomMode(Camera camera) throws ParameterException {
		if (camera == null) {
			throw new RuntimeException("Camera is null!");
		}

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);

		if (parameters == null) {
            throw new ParameterException();
        }


        zoomSupported = parameters.isZoomSupported();
        smoothZoomSupported = parameters.isSmoothZoomSupported();
		currentZoom = parameters.getZoom();
        minZoom = currentZoom;
        maxZoom = parameters.getMaxZoom();
        // One percent of the range, rounded half up: a range of 0 to 99 gives (int)1.49 = 1, and 0
        // to 200 gives (int)2.5 = 2.
        zoomStep = (int) ((maxZoom - minZoom) / 100.0f + 0.5f);

		LogCameraProxy.debug("ParameterHelper", "selectZoomMode, support=(" + zoomSupported + ", " + smoothZoomSupported
				+ "), mCurrentZoom=" + currentZoom
				+ ", zoom range=(" + minZoom + "-" + maxZoom + "), interval=" + zoomStep);
    }

	/**
	 * Area rectangles use the Camera.Area coordinate space, where the preview frame runs from
	 * -1000 to 1000 on both axes. Parameters are written only when a scene-mode attribute is
	 * present. A failing write here is not caught locally, so it ends this step inside
	 * applyConfigure's catch.
	 */
	private void selectFocusAreaAndMetering(Camera camera) throws ParameterException {
		if (camera == null) {
			throw new RuntimeException("Camera is null!");
		}

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);

		if (parameters == null) {
            throw new ParameterException();
        }


		final int maxFocusAreaCount = parameters.getMaxNumFocusAreas();
		final int maxMeteringAreaCount = parameters.getMaxNumMeteringAreas();

		List<Camera.Area> focusAreaList = parameters.getFocusAreas();
		List<Camera.Area> meteringAreaList = parameters.getMeteringAreas();

		logAreas("selectFocusAreaAndMetering, focusAreas=", focusAreaList);
		logAreas("selectFocusAreaAndMetering, meteringAreas=", meteringAreaList);


		CameraAttrs.ParamAttrib sceneModeAttr = cameraAttrs.getAttrib("scene-mode");
		if (sceneModeAttr != null && sceneModeAttr.sceneMode != null) {
			ACUserConfigure.SceneMode sceneMode = sceneModeAttr.sceneMode;

			switch (sceneMode) {
			case ScanQRCode:
				// Centre rectangle covering the middle 40 percent of width and height, with weight
				// 800; focus and metering areas are each set only if the camera allows at least
				// one area of that kind.
				Rect r = new Rect(-400, -400, 400, 400);
				Camera.Area newArea = new Camera.Area(r, 800);
				List<Camera.Area> areaList = new ArrayList<Camera.Area>();
				areaList.add(newArea);

				if (maxFocusAreaCount > 0) {
					parameters.setFocusAreas(areaList);
				}

				if (maxMeteringAreaCount > 0) {
					parameters.setMeteringAreas(areaList);
				}

				// 扫码时设置缩放因子
				if (minZoom >= 0 && maxZoom >= 0 && minZoom < maxZoom) {
					// Zoom goes to 30 percent of the range, e.g. minZoom 0 and maxZoom 60 give 18;
					// the guard skips this when the range is empty or either end is negative.
					currentZoom = (int) (minZoom + (maxZoom - minZoom) * 0.3f);
					parameters.setZoom(currentZoom);
					LogCameraProxy.debug("ParameterHelper", "selectFocusAreaAndMetering, in ScanQRCode, set zoom to " + currentZoom);
				}
				break;

			case OnlyPreview:
			case PreviewForAR:
			case TakePhotos:
			case TakeVideos:
				// The whole frame with weight 600, used for metering only; focus areas are left
				// unchanged.
				Rect r1 = new Rect(-1000, -1000, 1000, 1000);
				Camera.Area newArea1 = new Camera.Area(r1, 600);
				List<Camera.Area> areaList1 = new ArrayList<Camera.Area>();
				areaList1.add(newArea1);

				if (maxMeteringAreaCount > 0) {
					parameters.setMeteringAreas(areaList1);
				}
				break;

			default:
				break;
			}

			CameraInterfaceUtils.setParameters(camera, parameters);
		}


		// Reads from the local parameters object, so it logs what was requested rather than
		// reading the camera again.
		focusAreaList = parameters.getFocusAreas();		
		meteringAreaList = parameters.getMeteringAreas();	
		logAreas("selectFocusAreaAndMetering Finished, focusAreas=", focusAreaList);
		logAreas("selectFocusAreaAndMetering Finished, meteringAreas=", meteringAreaList);
    }
    

    /**
     * Focus-mode candidates are tried in order. The first one that is supported and accepted by
     * setParameters ends the loop. A rejected mode stays in the local parameters until the next
     * candidate overwrites it.
     */
    private void selectFocusMode(Camera camera) throws ParameterException {
		if (camera == null) {
			throw new RuntimeException("Camera is null!");
		}

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);

		if (parameters == null) {
            throw new ParameterException();
        }


        CameraAttrs.ParamAttrib focusModeAttr = cameraAttrs.getAttrib("focus-mode");
		if (focusModeAttr != null && focusModeAttr.values != null) {
			for (String mode : focusModeAttr.values) {
				if (CameraUtils.isSupported(mode, parameters.getSupportedFocusModes())) {
					parameters.setFocusMode(mode);

					try {
						CameraInterfaceUtils.setParameters(camera, parameters);
						break;
					}
					catch (Throwable e) {
						LogCameraProxy.error("ParameterHelper", "selectFocusMode, set " + mode + " failed!!");
					}	    				
				}
			}	    			
		}


		// Taken from the local parameters object after the loop, not read back from the camera.
		focusMode = parameters.getFocusMode();
        supportedFocusModes = parameters.getSupportedFocusModes();
        focusAdjustable = isAdjustableFocusMode(focusMode);

		LogCameraProxy.debug("ParameterHelper", "selectFocusMode, finally, focus mode is " + focusMode);
    }

	/**
	 * Each key is set and pushed on its own. On failure the previous value is put back, or the key
	 * is removed if it was absent, so the rejected pair is not sent again with the next key.
	 */
	private void applyFastOpenParams(Camera camera) throws ParameterException {
		if (camera == null) {
			throw new RuntimeException("Camera is null!");
		}

		Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);

		if (parameters == null) {
            throw new ParameterException();
        }


        CameraAttrs.ParamAttrib fastOpenAttr = cameraAttrs.getAttrib("fast-open");

		if (fastOpenAttr != null && fastOpenAttr.keyValues != null && fastOpenAttr.keyValues.size() > 0) {
			parameters.flatten();
			for (String key : fastOpenAttr.keyValues.keySet()) {
				String value = fastOpenAttr.keyValues.get(key);
				String previous = parameters.get(key);
				parameters.set(key, value);

				try {
					CameraInterfaceUtils.setParameters(camera, parameters);
					LogCameraProxy.debug("ParameterHelper", "fastOpen, set <" + key + ", " + value + "> success!");
				}
				catch (Throwable e) {
					LogCameraProxy.error("ParameterHelper", "fastOpen, set <" + key + ", " + value + "> failed!");
					if (previous != null) {
						parameters.set(key, previous);
					} else {
						parameters.remove(key);
					}
				}
			}
		} else {
			LogCameraProxy.debug("ParameterHelper", "fastOpen, has no key-values");
		}
	}

    /**
     * Besides logging, this stores the flattened string as the snapshot that applyConfigure
     * restores. flatten joins the key=value pairs with ';', so splitting on ';' gives one pair per
     * log line.
     */
    private void logParameters(String key, Camera.Parameters params) {
    	if (params == null) {
    		return;
    	}
        this.flattenedParams = params.flatten();
        
		String[] flattenParams = flattenedParams.split(";");
        StringBuilder sb = new StringBuilder();

        sb.append(key + "\n");
        for (String string : flattenParams) {
            sb.append(string + "\n");
        }
        
        LogCameraProxy.debug("ParameterHelper", sb.toString());
    }

	/**
	 * Infinity, fixed and EDOF are the only modes reported as not adjustable.
	 */
	private static boolean isAdjustableFocusMode(String mode) {
		return !mode.equals(Camera.Parameters.FOCUS_MODE_INFINITY) 
				&& !mode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
				&& !mode.equals(Camera.Parameters.FOCUS_MODE_EDOF);
	}

	/**
	 * The trailing ';' separates sizes once they are concatenated for the substring search.
	 */
	private static String sizeToString(Size s) {
		return s.width + "x" + s.height + ";";
	}

	/**
	 * An empty or null list logs only the message.
	 */
	private static void logAreas(String msg, List<Camera.Area> areaList) {
		if (areaList != null && !areaList.isEmpty()) {
			StringBuilder s = new StringBuilder();
			for (Camera.Area area : areaList) {
				s.append("[Area: rect=" + area.rect + ", weight=" + area.weight +  "], ");
			}
			LogCameraProxy.debug("ParameterHelper", msg + s.toString());
		}
		else {
			LogCameraProxy.debug("ParameterHelper", msg);
		}
	}    
}
