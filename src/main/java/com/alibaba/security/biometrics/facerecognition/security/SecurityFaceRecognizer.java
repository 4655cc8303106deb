/*
 * Wraps a native face engine for feature extraction, face verification, template comparison and
 * smile detection on YUV frames or bitmaps. init validates the Bundle, finds a model directory (a
 * caller-given path or one filled by ModelDownloader), then starts the native engine with a frame
 * width, height and rotation. Each per-frame method first re-runs init through the stored params
 * copy whenever the engine is off or the frame geometry differs from the last init, then calls the
 * native routine. Bitmap overloads convert to YUV420SP and forward to the byte-array overloads.
 * Feature templates travel as space-separated float text, written by extractFeature and parsed
 * back by toFloatArray.
 */
package com.alibaba.security.biometrics.facerecognition.security;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.FaceFeature;
import com.alibaba.security.biometrics.facerecognition.FaceRecognitionResult;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.facerecognition.SmileDetectResult;
import com.alibaba.security.biometrics.facerecognition.utils.YUVUtils;
import com.alibaba.security.facemodulesdk.FaceUnlockJni;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SecurityFaceRecognizer implements IFaceRecognizer {
	
	/**
	 * Stored by init and reused by the per-frame methods when they call init again; null until
	 * init passes its argument checks.
	 */
	protected Context context;
	/**
	 * Created lazily, only for model modes 1 and 2 or by removeDownloadModels, then kept for later
	 * calls.
	 */
	protected ModelDownloader modelDownloader;
	/**
	 * Private copy of the init Bundle; stays null until init reaches the copy step, so the
	 * per-frame methods return 10004 before any successful setup. The per-frame methods write new
	 * geometry keys into it before calling init again.
	 */
	protected Bundle params;
	/**
	 * Geometry of the last native Init call; the per-frame methods compare incoming width, height
	 * and rotation against these three to decide whether to re-initialize.
	 */
	protected int initImageWidth;
	protected int initImageHeight;
	protected int initAngle;
	protected String TAG = "FaceRecognizer";

	@Override
	public int init(Context context, Bundle params) {
		// Failures return distinct codes: 1 for null context, 2 for null params, 10010 for any
		// model-location problem, 10006 when the native library cannot load, or the native Init
		// code. Only load and Init failures change status.
		Log.i(TAG, "SecurityFaceRecognizer version="+"1.3.0.1 20170928");
		if(context == null){
			Log.e(TAG, "init fail, context == null");
			return 1;
		}
		if(params == null){
			Log.e(TAG, "init fail, params == null");
			return 2;
		}
		// Mode 0 (the default when the key is absent) needs a non-null model path; this check runs
		// before the library load so a bad Bundle fails cheaply.
		if((params.getInt("KEY_MODEL_MODE", 0) == 0)
				&&(!params.containsKey("KEY_FACEMODEL_PATH") ||(params.getString("KEY_FACEMODEL_PATH")==null))){
			Log.e(TAG, "init fail, MODEL_MODE_LOCAL without KEY_FACEMODEL_PATH");
			return 10010;
		}
		String modelDirPath = null;
		if (!FaceUnlockJni.isLoaded && !FaceUnlockJni.load(context)) {
			status = 10006;
			return 10006;
		}
		// Copying before storing lets callers reuse their Bundle; when a per-frame method passes
		// this.params back in, the field is replaced by a fresh copy of itself.
		this.params = new Bundle();
		if(params!=null){
			this.params.putAll(params);
		}
		this.context = context;
		Log.d(TAG, "KEY_MODEL_DOWNLOAD_MODE"+"="+params.getInt("KEY_MODEL_MODE"));
		if(params.getInt("KEY_MODEL_MODE", 0) == 0){
			if(!params.containsKey("KEY_FACEMODEL_PATH")){
				Log.e(TAG, "MODEL_MODE_LOCAL without KEY_FACEMODEL_PATH");
				return 10010;
			}
			modelDirPath = params.getString("KEY_FACEMODEL_PATH");
		}else if(params.getInt("KEY_MODEL_MODE")==1
				|| params.getInt("KEY_MODEL_MODE")==2){
			if(modelDownloader == null){
				modelDownloader = new ModelDownloader(context);
			}
			// Modes 1 and 2 both use the downloader; mode 1 is passed as the first download flag.
			// When models are not ready, a download starts and init returns 10010, so the caller
			// must call init again later.
			boolean is_in_init = params.getInt("KEY_INIT_MODE", 0)==1;
			if(!modelDownloader.isFaceModelsOK(is_in_init)){
				modelDownloader.downloadFaceModels(params.getInt("KEY_MODEL_MODE")==1, is_in_init, 0L);
				return 10010;
			}else{
				modelDirPath = modelDownloader.getModelDownloadDir();
			}
		}else{
			Log.e(TAG, "unknown KEY_MODEL_DOWNLOAD_MODE");
			return 10010;
		}
		// Normalizes the directory so the native side can append file names, e.g. "models" becomes
		// "models/", while "models/" or "models\" stay unchanged.
		if (!modelDirPath.endsWith("/") && !modelDirPath.endsWith("\\")) {
			modelDirPath = modelDirPath + "/";
		}
		
		Log.d(TAG, "modelDirPath="+modelDirPath);
		// An engine left running from an earlier init is released before starting again with
		// possibly new geometry.
		boolean Enabled = FaceUnlockJni.IsEnabled();
		if (Enabled == true) {
			release();
		}
		// Defaults when the keys are absent: 640 by 480 at rotation 270.
		initImageWidth = params.getInt("KEY_IMAGEWIDTH", 640);
		initImageHeight = params.getInt("KEY_IMAGEHEIGHT", 480);
		initAngle = params.getInt("KEY_IMAGE_ANGLE", 270);
		Log.d(TAG,"FaceUnlockJni.Init:initImageWidth="+initImageWidth+",initImageHeight="+initImageHeight+", initAngle="+initAngle);
		int result = FaceUnlockJni.Init(initImageWidth,
				initImageHeight, true,
				initAngle, modelDirPath);
		if (result != 0) {
			Log.e(TAG, "init fail, result == " + result + " && !FaceUnlockJni.IsEnabled()");
			status = 10006;
			// For native code 1102 in download modes, the downloaded models are deleted; status
			// stays 10006 and the code is returned.
			if(result==1102){
				if((params.getInt("KEY_MODEL_MODE") == 1)
						|| (params.getInt("KEY_MODEL_MODE") == 2)){
					if(modelDownloader != null){
						modelDownloader.removeDownloadedModels();
					}
				}
			}
			return result;
		}
		status = 0;
		return result;
	}

	/**
	 * Starts at 10004, becomes 10006 when the library load or native Init fails and 0 after a
	 * successful Init; early argument failures in init leave it unchanged.
	 */
	protected int status = 10004;
	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public FaceFeature extractFeature(Bitmap bitmap) {
		// The YUV420SP buffer holds a full luma plane plus half as many interleaved chroma bytes,
		// e.g. 640x480 gives 307200 + 153600 = 460800 bytes. Height is passed as the width
		// argument and width as height, with a fixed rotation of 270.
		if(bitmap==null)
			return new FaceFeature(null, 10009);
		Log.d(TAG, "extractFeature, bitmap.w="+bitmap.getWidth()+",h="+bitmap.getHeight());
		byte[] yuvData = new byte[bitmap.getWidth() * bitmap.getHeight()
				* 3 / 2];
		YUVUtils.encodeYUV420SP(yuvData, bitmap, true);
		return extractFeature(yuvData, bitmap.getHeight(), bitmap.getWidth(),270);
	}

	@Override
	public FaceFeature extractFeature(byte[] yuvData, int width, int height,
			int rotation) {
		Log.d(TAG, "this.extractFeature(byte[] yuvData, int width, int height,int rotation)");
		if (yuvData == null)
			return new FaceFeature(null, 10009);
		// Only right-angle rotations are accepted; anything else returns 10009 before touching the
		// engine.
		if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
			Log.e(TAG, "IllegalArgument angel=" + rotation);
			return new FaceFeature(null, 10009);
		}

		if (this.params == null) {
			return new FaceFeature(null, 10004);
		}
		
		// re-initialize when the engine is off or the frame geometry changed
		if (!FaceUnlockJni.IsEnabled() 
				|| width != this.initImageWidth
				|| height != this.initImageHeight
				|| rotation != this.initAngle) {
			Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
			// release comes first, then the new geometry goes into this.params so init reads it
			// from the KEY_IMAGEWIDTH, KEY_IMAGEHEIGHT and KEY_IMAGE_ANGLE keys and stores it in
			// the initImage fields.
			release();
			this.params.putInt("KEY_IMAGEWIDTH", width);
			this.params.putInt("KEY_IMAGEHEIGHT", height);
			this.params.putInt("KEY_IMAGE_ANGLE", rotation);

			if (0 != init(context, this.params)) {
				Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
				return new FaceFeature(null, 10006);
			}// end of if
		}// end of init if

		int faceRect[] = new int[4];
		float floatFeature[] = new float[FaceUnlockJni.FACE_FEATURE_LENGTH];
		Log.d(TAG,"FaceUnlockJni.ExtractFaceFeatureFromImage, width="+width+", height="+height+",angle="+rotation);
		int result = FaceUnlockJni.ExtractFaceFeatureFromImage(yuvData, width,
				height, rotation, faceRect, floatFeature);

		if (result == 0) {
			// Each float is written followed by one space, e.g. [0.5, -1.25] becomes "0.5 -1.25 ";
			// toFloatArray reverses this, since split drops the trailing empty token.
			StringBuffer str = new StringBuffer();
			int length2 = floatFeature.length;
			for (int i2 = 0; i2 < length2; ++i2) {
				str.append(floatFeature[i2] + " ");
			}
			FaceFeature ret = new FaceFeature(str.toString().getBytes(), 0);
			// The native rectangle is x, y, width, height; Rect wants right and bottom, e.g. [10,
			// 20, 100, 120] becomes Rect(10, 20, 110, 140).
			ret.setFaceRect(new Rect(faceRect[0], faceRect[1], faceRect[0]
					+ faceRect[2], faceRect[1] + faceRect[3]));
			return ret;
		} else {
			Log.e(TAG,
					"Fail FaceUnlockJni.ExtractFaceFeatureFromImage(yuvData, faceRect, floatFeature) result="
							+ result);
			return new FaceFeature(null, result);
		}
	}
	
	public static synchronized boolean save(String fileName, byte[] data) {
		return save(new File(fileName), data);
	}

	public static synchronized boolean save(File file, byte[] data) {
		if (file == null || data == null) {
			return false;
		}
		// Returns false for null arguments. Otherwise true only when the write and flush both
		// succeed; close failures are ignored and do not change the result.
		file.mkdirs();
		if (file.exists()) {
			file.delete();
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e("FileUtil", e.getMessage(), e);
			}
		}
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		boolean result = false;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(data);
			bos.flush();
			result = true;
		} catch (IOException e) {
			Log.e("FileUtil", e.getMessage(), e);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	@Override
	public FaceRecognitionResult recognize(Bitmap bitmap, byte[] template) {
		if(bitmap==null || template==null)
			return new FaceRecognitionResult(0,10009);
		// The buffer is sized at two bytes per pixel; as in extractFeature, height and width are
		// swapped in the forwarded call with rotation 270.
		byte[] yuvData = new byte[(bitmap.getWidth() * bitmap.getHeight()) * 2];
		YUVUtils.encodeYUV420SP(yuvData, bitmap, true);
		return recognize(yuvData, bitmap.getHeight(), bitmap.getWidth(), 270, template);
	}

	@Override
	public FaceRecognitionResult recognize(byte[] yuvData, int width,
			int height, int rotation, byte[] template) {
		Log.d(TAG, "recognize(byte[] yuvData, int width=("+width+"), int height=("+height+"), int angle=("+rotation+"), byte[] template)");
		if (yuvData == null || template == null) {
			Log.d(TAG, "yuvData == null || template == null");
			return new FaceRecognitionResult(0,10009);
		}
		if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
			Log.e(TAG, "IllegalArgument angel=" + rotation);
			return new FaceRecognitionResult(-1, 10009);
		}

		if (this.params == null) {
			Log.d(TAG, "this.params == null");
			return new FaceRecognitionResult(-1, 10004);
		}
		
		// DoFaceVerification takes no width, height or rotation, so the engine must already be
		// initialized with this frame's geometry; that is why this re-init check runs first.
		if (!FaceUnlockJni.IsEnabled() 
				|| width != this.initImageWidth
				|| height != this.initImageHeight
				|| rotation != this.initAngle) {
			Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
			release();
			this.params.putInt("KEY_IMAGEWIDTH", width);
			this.params.putInt("KEY_IMAGEHEIGHT", height);
			this.params.putInt("KEY_IMAGE_ANGLE", rotation);
			if (0 != init(context, this.params)) {
				Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
				return new FaceRecognitionResult(-1, 10006);
			}// end of if
		}// end of init if
		
		// An unparseable template gives code 1201 with score -1. Argument failures score 0 or -1
		// as shown, native failures score 0.
		float[] floatTemplate = toFloatArray(template);
		if(floatTemplate==null){
			return new FaceRecognitionResult(-1, 1201);
		}
		// The template must be registered with the native engine before verification, which
		// compares the frame's face against it; a non-zero registration code is returned
		// unchanged.
		int result = FaceUnlockJni.SetRegisteredTemplate(floatTemplate);
		if (result != 0) {
			return new FaceRecognitionResult(-1, result);
		}
		int faceRect[] = new int[4];
		float floatFeature[] = new float[FaceUnlockJni.FACE_FEATURE_LENGTH];
		float resultForpy[] = new float[3];

		result = FaceUnlockJni.DoFaceVerification(yuvData, faceRect,
				floatFeature, resultForpy);
		if (result == 0) {
			// Only the first of the three native outputs is used, as the similarity score.
			return new FaceRecognitionResult(resultForpy[0], 0);
		} else {
			Log.d(TAG, "FaceUnlockJni.DoFaceVerification result= "+result);
			return new FaceRecognitionResult(0, result);
		}
	}

	public float[] toFloatArray(byte[] template){
		// Decodes with the platform default charset, matching the getBytes call in extractFeature.
		// The token count must equal FACE_FEATURE_LENGTH or null is returned; a non-numeric token
		// makes Float.valueOf throw NumberFormatException instead.
		String templateArray[] = new String(template).split(" ");
		if(templateArray.length!=FaceUnlockJni.FACE_FEATURE_LENGTH){
			Log.e(TAG, "FaceUnlockJni.FACE_FEATURE_LENGTH="+FaceUnlockJni.FACE_FEATURE_LENGTH+"wile inputtemplateLength="+templateArray.length);
			return null;
		}//invalid template
		float[] floatTemplate = new float[FaceUnlockJni.FACE_FEATURE_LENGTH];
		for(int i=0;i<templateArray.length;i++){
			floatTemplate[i] = Float.valueOf(templateArray[i]);
		}
		return floatTemplate;
	}

	@Override
	public FaceRecognitionResult recognize(byte[] template1, byte[] template2) {
		if (template1 == null || template2 == null) {
			return new FaceRecognitionResult(0, 10009);
		}
		
		float[] floatTemplate1 = toFloatArray(template1);
		float[] floatTemplate2 = toFloatArray(template2);
		if(floatTemplate1 == null || floatTemplate2 == null){
			return new FaceRecognitionResult(-1, 1201);
		}
		
		// No engine or geometry check here: both templates go straight to the native scorer, and
		// its first output is returned together with its code even when the code is non-zero.
		float result[] = new float[2];
		int ret = FaceUnlockJni.CalculateSimilarityScore(floatTemplate1, floatTemplate2, FaceUnlockJni.FACE_FEATURE_LENGTH, result);
		return new FaceRecognitionResult(result[0], ret);
	}

	@Override
	public SmileDetectResult detectSmileInVideo(byte[] yuvData, int width, int height, int rotation) {
		Log.d(TAG, "detectSmileInVideo(byte[] yuvData, int width=("+width+"), int height=("+height+"), int angle=("+rotation+"))");
		if (yuvData == null){
			Log.d(TAG, "yuvData == null");
			return new SmileDetectResult(0,10009);
		}
		
		if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
			Log.e(TAG, "IllegalArgument angel=" + rotation);
			return new SmileDetectResult(-1,10009);
		}

		if (this.params == null) {
			Log.d(TAG, "this.params == null");
			return new SmileDetectResult(-1,10004);
		}
		
		if (!FaceUnlockJni.IsEnabled() 
				|| width != this.initImageWidth
				|| height != this.initImageHeight
				|| rotation != this.initAngle) {
			Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
			release();
			this.params.putInt("KEY_IMAGEWIDTH", width);
			this.params.putInt("KEY_IMAGEHEIGHT", height);
			this.params.putInt("KEY_IMAGE_ANGLE", rotation);
			if (0 != init(context, this.params)) {
				Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
				return new SmileDetectResult(-1, 10006);
			}// end of if
		}// end of init if
		
		int faceRect[] = new int[4];
		// Two floats are reserved per landmark; only resultForpy[0] is reported, as the smile
		// score.
		float smileLandmark[] = new float[FaceUnlockJni.FACE_LANDMARK_NUM*2];
		float resultForpy[] = new float[3];

		// Like DoFaceVerification, the tracking call takes no geometry, so it depends on the
		// re-init check above matching the frame.
		int result = FaceUnlockJni.TrackFaceAndSmileWithCamera(yuvData, faceRect,smileLandmark,resultForpy);
		if (result == 0) {
			return new SmileDetectResult(resultForpy[0], 0);
		} else {
			Log.e(TAG, "FaceUnlockJni.TrackFaceAndSmileWithCamera result= "+result);
			return new SmileDetectResult(0, result);
		}
	}

	@Override
	public SmileDetectResult detectSmileInImage(byte[] yuvData, int width,
			int height, int rotation) {
		Log.d(TAG, "detectSmileInImage(byte[] yuvData, int width=("+width+"), int height=("+height+"), int angle=("+rotation+"), byte[] template)");
		if (yuvData == null) {
			Log.d(TAG, "yuvData == null");
			return new SmileDetectResult(0, 10009);
		}
		
		if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
			Log.e(TAG, "IllegalArgument angel=" + rotation);
			return new SmileDetectResult(-1, 10009);
		}

		if (this.params == null) {
			Log.d(TAG, "this.params == null");
			return new SmileDetectResult(-1, 10004);
		}
		
		if (!FaceUnlockJni.IsEnabled() 
				|| width != this.initImageWidth
				|| height != this.initImageHeight
				|| rotation != this.initAngle) {
			Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
			release();
			this.params.putInt("KEY_IMAGEWIDTH", width);
			this.params.putInt("KEY_IMAGEHEIGHT", height);
			this.params.putInt("KEY_IMAGE_ANGLE", rotation);
			if (0 != init(context, this.params)) {
				Log.e(TAG,"initImageWidth="+ this.initImageWidth + ",initImageHeight="+ this.initImageHeight + ", width="+ width + ",height=" + height);
				return new SmileDetectResult(-1, 10006);
			}// end of if
		}// end of init if
		
		int faceRect[] = new int[4];
		float smileLandmark[] = new float[FaceUnlockJni.FACE_LANDMARK_NUM*2];
		float resultForpy[] = new float[3];

		// Unlike the video path, this call passes width, height and rotation explicitly along with
		// the frame.
		int result = FaceUnlockJni.DetectFaceAndSmileFromImage(yuvData, width, height,rotation,faceRect,smileLandmark,resultForpy);
		if (result == 0) {
			return new SmileDetectResult(resultForpy[0], 0);
		} else {
			Log.d(TAG, "FaceUnlockJni.DetectFaceAndSmileFromImage result= "+result);
			return new SmileDetectResult(0, result);
		}
	}

	@Override
	public SmileDetectResult detectSmileInImage(Bitmap bitmap) {
		if(bitmap==null)
			return new SmileDetectResult(-1, 10009);
		Log.d(TAG, "detectSmileInImage, bitmap.w="+bitmap.getWidth()+",h="+bitmap.getHeight());
		// Same conversion as the bitmap overload of extractFeature: a 3/2 bytes-per-pixel buffer,
		// swapped dimensions, rotation 270.
		byte[] yuvData = new byte[bitmap.getWidth() * bitmap.getHeight() * 3 / 2];
		YUVUtils.encodeYUV420SP(yuvData, bitmap, true);
		return detectSmileInImage(yuvData, bitmap.getHeight(), bitmap.getWidth(),270);
	}

	@Override
	public void removeDownloadModels() {
		// Any Throwable, including one from building a downloader while context is still null, is
		// caught and printed, so this method does not throw.
		try {
			if(modelDownloader==null){
				modelDownloader = new ModelDownloader(context);
			}
			modelDownloader.removeDownloadedModels();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		// Only stops the native engine; status and params stay as they were, and the next
		// per-frame call sees IsEnabled false and re-runs init.
		FaceUnlockJni.Release();
	}
	
	@Override
	public String getVersion() {
		// Returns the native version number as a decimal string.
		return Integer.toString(FaceUnlockJni.GetVersion());
	}

}
