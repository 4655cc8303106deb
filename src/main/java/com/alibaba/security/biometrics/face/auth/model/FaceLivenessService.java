/*
 * Runs one face-liveness session. Camera preview frames go into a LivenessDetector, and its
 * callbacks (onFrameDetected, onDetectSuccess, onDetectFailed) move a phase number held in the
 * shared FaceContext singleton. From that phase the service picks the next action and sends
 * progress, tips and fatal errors to a FaceLivenessListener, mostly on the main thread. Call init
 * and setListener first, then startFaceDetect to reset the timer, state and result, then
 * startDetect to begin the action sequence; stopDetect and destroy end it. Frames captured for
 * each action and a best-quality frame can be DES-encrypted with the session key and written to
 * app files before completion is reported, while the timer, a shake sensor and audio prompts add
 * timeouts and tips.
 */
package com.alibaba.security.biometrics.face.auth.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.LivenessDetectorFactory;
import com.alibaba.security.biometrics.face.auth.FaceContext;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.IFaceAuthContext;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.model.strategy.ActionStrategy;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.service.media.IMediaService;
import com.alibaba.security.biometrics.face.auth.util.DESCoder;
import com.alibaba.security.biometrics.face.auth.util.DigestUtil;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.face.auth.util.SignHelper;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.facerecognition.FaceRecognitionResult;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectFailedType;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;
import com.hisign.ali.matching.UvcInputAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 活体检测类，负责接收相机预览、传感器等回调，并执行检测流程 一次检测流程: 1.初始化检测算法; 2.根据算法驱动的不同状态进行自动检测; 3.全部检测成功后，停止检测
 */
public class FaceLivenessService implements DetectTimerTask.TimerListener, CameraSurfaceView.Listener, LivenessDetector.DetectListener {
    private static final int MAX_HISTORY_COUNT = 5;
    /**
     * Delay in milliseconds that detectProcess waits after a passed action before it starts the
     * next action.
     */
    protected static final int STOP_METHOD_INTERNAL = 800;

    /**
     * 主线程
     */
    protected Handler mMainHandler;
    /**
     * Created in the constructor from the face params, with this service as its listener; it is
     * switched between action types through changeDetectType and released in destroy.
     */
    protected LivenessDetector mDetector;
    /**
     * Sliding window of at most five recent face rectangles used by checkMove. It is cleared when
     * a frame has no face or no detect info, and again in startFaceDetect.
     */
    protected List<Rect> previewFaceSizeList;
    /**
     * Set back to zero each time startAction begins an action.
     */
    protected int singleActionRetryTime;
    /**
     * Receives sensor events from onSensorChanged while the session runs; getSystemError reports
     * tip 1004 while it says the device is shaking.
     */
    protected ShakeOperator mShakeOperator;
    protected boolean isNeedDelay = true;
    /**
     * Quality frames (mQualityFrames) and live frames (mLiveFrames), indexed by action index and
     * filled in pairs by addFrames. Entry i of each list is matched with action result i when
     * saveResultImages writes the encrypted crops.
     */
    protected Vector<FaceFrame> mQualityFrames;
    protected Vector<FaceFrame> mLiveFrames;
    /**
     * Size limit passed to getCroppedFaceImageData for every cropped face image that is saved.
     */
    private static final int mMaxSize = 200;
    /**
     * Supplies the list of action types for a session, sized by KEY_ACTION_COUNT, in
     * startFaceDetect.
     */
    protected ActionStrategy mActionStrategy;
    /**
     * Debug-only text trace of action start, success, failure and stop lines; destroy hands it to
     * writeMineLog.
     */
    private StringBuilder mLogStringBuilder = new StringBuilder();
    /**
     * Makes sure getSystemError reports timeout 1003 at most once per session; startFaceDetect
     * clears it.
     */
    private boolean isRecordTimeout = false;
    /**
     * Debug-only buffer of the last 30 preview images, written out by saveImageHistory when the
     * failure threshold is reached.
     */
    protected List<YuvImage> imageHistoryList = new LinkedList<YuvImage>();
    /**
     * 语音播放监听.
     */
    private boolean isAudioPlayOver = false;
    private IFaceAuthContext faceAuthContext;
    /**
     * Read from the camera parameters on the first running preview frame and cached;
     * startFaceDetect clears it so each session reads it again.
     */
    protected Camera.Size previewSize;
    /**
     * Repeats the current action's prompt every 5 seconds: each run plays the audio and then
     * schedules itself again through startAutoAudio, until stopAutoAudio removes it.
     */
    private Runnable mAutoPlayAudio = new Runnable() {
        public void run() {
            DetectType currentAction = FaceContext.i().getFaceState().getCurrentAction();
            playAudio(currentAction);
            startAutoAudio();
        }
    };
    protected FaceLivenessListener livenessListener;
    protected Context mContext;
    /**
     * Session countdown, built with the K_TIMEOUT value. It sends ticks to countdown and is
     * checked with isTimeOut on every detected frame.
     */
    protected DetectTimerTask mDetectTimerTask;
    protected IMediaService mMediaService;
    /**
     * Set true by onDetectSuccess only when an action really passes. detectProcess returns at once
     * unless it is set, and clears it at the end, so each pass is handled once.
     */
    private boolean isSingleDetectOver = false;

    public void setNeedDelay(boolean isNeedDelay) {
        this.isNeedDelay = isNeedDelay;
    }

    /**
     * The frame lists are created before the null checks, so clearFrames works even when the
     * constructor returns early. A null context or faceAuthContext leaves mDetector,
     * mDetectTimerTask and mMainHandler unset.
     */
    public FaceLivenessService(Context context, IFaceAuthContext faceAuthContext) {
        mQualityFrames = new Vector<FaceFrame>();
        mLiveFrames = new Vector<FaceFrame>();
        previewFaceSizeList = new LinkedList<Rect>();
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }
        mContext = context;
        if (faceAuthContext == null) {
            LogUtil.e("faceAuthContext is null");
            return;
        }
        this.faceAuthContext = faceAuthContext;
        // Detector creation is tried twice; if both attempts return null, construction fails with
        // a RuntimeException.
        mDetector = LivenessDetectorFactory.create(faceAuthContext.getFaceParams());
        if (mDetector == null) {
            LogUtil.e("mDetector create failed, creat again");
            mDetector = LivenessDetectorFactory.create(faceAuthContext.getFaceParams());
        }
        if (mDetector == null) {
            LogUtil.e("mDetector create failed");
            throw new RuntimeException("init Detector failed");
        }
        mDetector.setDetectListener(this);
        // faceAuthContext has already been checked for null here, so the strategy is always built
        // from its params.
        mActionStrategy = LivenessDetectorFactory.createStrategy(faceAuthContext == null ? new FaceParamsHelper() : faceAuthContext.getFaceParams());
        mShakeOperator = new ShakeOperator(context);
        // The session length comes from K_TIMEOUT, falling back to Setting.DEFAULT_TIMEOUT; this
        // service receives the timer's countdown ticks.
        mDetectTimerTask = new DetectTimerTask(faceAuthContext.getFaceParams().getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        mDetectTimerTask.setTimerTaskListener(this);
        // Bound to the main looper. Listener notifications, delayed action restarts, completion
        // and audio timers run on the UI thread whatever thread delivers camera frames.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Never returns null. When the context or its params are missing, each call builds a new
     * default helper with initDefault, so values read that way are defaults, not session settings.
     */
    public FaceParamsHelper getFaceParams() {
        FaceParamsHelper paramsHelper;
        if (faceAuthContext != null && faceAuthContext.getFaceParams() != null) {
            paramsHelper = faceAuthContext.getFaceParams();
        } else {
            paramsHelper = new FaceParamsHelper();
            paramsHelper.initDefault();
        }
        return paramsHelper;
    }

    @Override
    public void countdown(final int lefttime) {
        // Called by the timer on each tick. The remaining time is posted to onTime on the main
        // thread, and the tick is dropped if no listener is set at that moment.
        LogUtil.i("countdown:" + lefttime);
        if (livenessListener != null) {
            mMainHandler.post(new Runnable() {
                public void run() {
                    livenessListener.onTime(lefttime);
                }
            });
        }
    }

    public void setListener(FaceLivenessListener listener) {
        livenessListener = listener;
    }

    @SuppressLint("SdCardPath")
    private void writeMineLog(String tip) {
    }

    public IMediaService getMediaService() {
        return mMediaService;
    }

    public void setMediaService(IMediaService mMediaService) {
        this.mMediaService = mMediaService;
    }

    private void detectProcess() {
        // detectProcess runs after onDetectSuccess marks an action as passed. If a prompt is still
        // playing, it polls the media service up to 10 times at 100 ms, which blocks the calling
        // thread for at most about one second. After that it either finishes the session or
        // schedules the next action.
        if (!isSingleDetectOver) {
            LogUtil.d(" !isSingleDetectOver");
            return;
        }
		/*
		 * 语音播放完成之前，先暂停检测.
		 */
        if (!isAudioPlayOver) {
            LogUtil.d("!isAudioPlayOver");
            // mMediaService is used here without a null check, so a media service must be set
            // before actions can succeed.
            for (int i = 0; i < 10 && mMediaService.isPlaying(); i++) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }

        // This is the action that onDetectSuccess just got from offerAction: DONE when no actions
        // remain, otherwise the next action to start.
        final DetectType type = FaceContext.i().getFaceState().getCurrentAction();
        if (type == DetectType.DONE) {
            // Completion is only handled once the phase has reached 5, which onDetectSuccess sets
            // when offerAction returns DONE. With no qualifying frame the session ends with alert
            // 1005.
            if (FaceContext.i().getFaceState().getCurrentPhase() >= 5) {
                if (hasQualityFrame()) { // 提交结果
                    if (mMediaService != null) {
                        mMediaService.play(R.raw.face_very_good);
                    }
                    // Completion is posted 1000 ms later on the main thread. The end time is
                    // stamped and images are saved at that moment, not when the last action
                    // passed.
                    mMainHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (livenessListener != null) {
                                FaceContext.i().getLivenessResult().setEt(System.currentTimeMillis());
                                saveResultImages();
                                livenessListener.onDetectCompleted(FaceContext.i().getLivenessResult());
                            }
                        }
                    }, 1000);
                } else {
                    LogUtil.e("!hasQualityFrame()");
                    onDetectError(1005);
                }
                if (Setting.DEBUG) {
                    saveFrameImages();
                }
            }
        } else {
            if (mMediaService != null) {
                mMediaService.play(R.raw.face_good);
            }
        }

        LogUtil.i("detectProcess--");
        // The runnable checks again when it fires. If stopDetect ran during the 800 ms wait, the
        // next action does not start. Setting phase 3 makes onDetectFailed count failures as
        // in-action again.
        mMainHandler.postDelayed(new Runnable() {
            public void run() {
                if (type != DetectType.DONE) {
                    if (FaceContext.i().getFaceState().isRunning()) {
                        FaceContext.i().getFaceState().setCurrentPhase(3);
                        startAction(type, true);
                    }
                }
            }
        }, STOP_METHOD_INTERNAL);
        // Cleared after both branches, so the next action must pass again before detectProcess
        // does anything.
        isSingleDetectOver = false;
    }

    /**
     * Runs only when getUploadImages is false. It needs at least KEY_ACTION_COUNT action results
     * (default 2). For each index up to the smallest of that count and the three list sizes, it
     * replaces the action's image list, crops the quality and live frames, encrypts them with the
     * session key K, and writes them under the app files directory.
     */
    private void saveResultImages() {
        LogUtil.d("saveResultImages begin");
        if (!faceAuthContext.getFaceParams().getUploadImages()) {
            if (faceAuthContext == null) {
                LogUtil.e("faceAuthContext is null");
                return;
            }
            int actionCount = faceAuthContext.getFaceParams().getParams().getInt("KEY_ACTION_COUNT", 2);
            LivenessResult livenessResult = FaceContext.i().getLivenessResult();
            if (livenessResult == null) {
                LogUtil.e("livenessResult is null");
                return;
            }

            // Example: with KEY_ACTION_COUNT 2, a result that has only one action result returns
            // here and no action images are written.
            if (livenessResult.getAs() == null || livenessResult.getAs().size() < actionCount) {
                LogUtil.e("incorrect action list in livnessResult:" + livenessResult.getAs());
                return;
            }

            if (mQualityFrames == null || mLiveFrames == null || livenessResult == null || livenessResult.getAs() == null) {
                LogUtil.e("mQualityFrames:" + mQualityFrames + ",mLiveFrames:" + mLiveFrames + ", livenessResult:" + livenessResult);
            } else {
                // Example: 2 actions, 3 quality frames and 2 live frames give indices 0 and 1, so
                // four files are written.
                for (int i = 0; i < actionCount && i < mQualityFrames.size() && i < mLiveFrames.size() && i < livenessResult.getAs().size(); i++) {
                    ActionResult actionResult = livenessResult.getAs().get(i);
                    actionResult.setIs(new ArrayList<ImageResult>());
                    byte[] q = mQualityFrames.get(i).getCroppedFaceImageData(mMaxSize);
                    byte[] l = mLiveFrames.get(i).getCroppedFaceImageData(mMaxSize);
                    byte[] cq = encrypt(livenessResult.getK(), q);
                    byte[] cl = encrypt(livenessResult.getK(), l);
                    // 保存le

                    ImageResult le = new ImageResult();

                    // File names are the MD5 of a fixed pattern plus the index, so each session
                    // overwrites the same files for the same action index.
                    String actionQImage = mContext.getFilesDir().toString() + "/" + SignHelper.MD5("q_" + i + "_1") + ".jpeg";
                    if (mQualityFrames.get(i).getDetectInfo() != null) {
                        le.setQ(mQualityFrames.get(i).getDetectInfo().getFaceQuality());
                        le.setGb(mQualityFrames.get(i).getDetectInfo().getGaussianBlur());
                        le.setMb(mQualityFrames.get(i).getDetectInfo().getMotionBlur());
                        le.setB(mQualityFrames.get(i).getDetectInfo().getBrightness());
                        le.setT(System.currentTimeMillis());
                    }
                    le.setP(actionQImage);

                    // The ImageResult is attached only when the encrypted write succeeds. The
                    // stored digest is of the plain crop q, not of the encrypted bytes.
                    if (FileUtil.save(new File(le.getP()), cq)) {
                        actionResult.addImageResult(le);
                        le.setD(DigestUtil.md5(q));
                        le.setDt(0);
                    } else {
                        LogUtil.e("Save action image fail:" + le);
                    }
                    // 保存li
                    ImageResult li = new ImageResult();

                    // Same steps for the live frame, with suffix _2 instead of _1. A failed write
                    // only logs and the loop goes on.
                    String actionQImage2 = mContext.getFilesDir().toString() + "/" + SignHelper.MD5("q_" + i + "_2") + ".jpeg";
                    if (mLiveFrames.get(i).getDetectInfo() != null) {
                        li.setQ(mLiveFrames.get(i).getDetectInfo().getFaceQuality());
                        li.setGb(mLiveFrames.get(i).getDetectInfo().getGaussianBlur());
                        li.setMb(mLiveFrames.get(i).getDetectInfo().getMotionBlur());
                        li.setB(mLiveFrames.get(i).getDetectInfo().getBrightness());
                        li.setT(System.currentTimeMillis());
                    }
                    li.setP(actionQImage2);

                    if (FileUtil.save(new File(li.getP()), cl)) {
                        actionResult.addImageResult(li);
                        li.setD(DigestUtil.md5(l));
                        li.setDt(0);
                    } else {
                        LogUtil.e("Save action image fail:" + li);
                    }
                }
            }
            LogUtil.d("saveResultImages end");
        }
    }

    public Bitmap toBitmap(byte[] yuvData, int width, int height) {
        // 每行按4字节对齐
        int remainder = width * 3 % 4;
        // Row padding is worked out from width*3, but each row holds width*4 bytes. Width 640
        // gives 1920 % 4 = 0, so the buffer is 640*4*height, exactly an ARGB_8888 bitmap's size.
        // Width 641 gives remainder 3, so rows are 2565 bytes. The buffer is filled by UVCYuvtoRgb
        // and copied straight into the bitmap, so its layout must match 4-byte pixels.
        byte[] rgbData = new byte[((remainder != 0 ? 4 - remainder : 0) + width * 4) * height];
        UvcInputAPI.UVCYuvtoRgb(width, height, yuvData, rgbData);
        ByteBuffer buffer = ByteBuffer.wrap(rgbData);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /**
     * saveBestImage prefers FaceContext's best frame and falls back to the first quality frame.
     * The image is compressed with KEY_COMPRESS_QUALITY (default 80) through FaceImageUtil; if
     * that throws, the whole NV21 frame is JPEG-compressed instead. It does nothing when neither
     * frame exists, and later exceptions are only logged.
     */
    public void saveBestImage(LivenessResult livenessResult) {
        if ((mQualityFrames != null && mQualityFrames.size() > 0) || FaceContext.i().getBestFrame() != null) {
            if (FaceContext.i().getBestFrame() == null) {
                LogUtil.e("FaceContext.i().getBestFrame() == null");
            }
            try {
                FaceFrame bestFrame;
                if (FaceContext.i().getBestFrame() != null) {
                    bestFrame = FaceContext.i().getBestFrame();
                } else {
                    bestFrame = mQualityFrames.get(0);
                }
                int quality = faceAuthContext.getFaceParams().getParams().getInt("KEY_COMPRESS_QUALITY", 80);
                byte[] uploadImage;
                try {
                    uploadImage = FaceImageUtil.getUploadImage(bestFrame, Bitmap.CompressFormat.JPEG, quality);
                } catch (Exception e) {
                    // 失败时直接压缩原始帧
                    ByteArrayOutputStream bos = null;
                    try {
                        YuvImage img = new YuvImage(bestFrame.getImageData(), ImageFormat.NV21, bestFrame.getImageWidth(), bestFrame.getImageHeight(), null);
                        bos = new ByteArrayOutputStream();
                        img.compressToJpeg(new Rect(0, 0, img.getWidth(), img.getHeight()), quality, bos);
                        uploadImage = bos.toByteArray();
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e1) {
                            }
                        }
                    }
                }
                // Encrypts the JPEG and stores it as the "best" image on the given result.
                saveQualityImageData(livenessResult, uploadImage);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    private void saveQualityImageData(LivenessResult livenessResult, byte[] imageData) {
        // The existing qi in FaceContext's result is reused, keeping the quality metrics that
        // saveQualityImageToLivenessResult put there. It is then set on the livenessResult
        // argument, which may be a different object.
        ImageResult qi = FaceContext.i().getLivenessResult().getQi();
        if (qi == null) {
            qi = new ImageResult();
        }
        if (saveDataToImageResult(imageData, livenessResult.getK(), "best", qi)) {
            livenessResult.setQi(qi);
        } else {
            LogUtil.e("Save best quality image fail:" + qi);
        }
    }

    /**
     * The path is the files directory plus the MD5 of name plus ".jpeg". The digest and dt are
     * filled only after a successful write, and the boolean tells the caller whether to attach the
     * result.
     */
    private boolean saveDataToImageResult(byte[] imageData, String key, String name, ImageResult imageResult) {
        byte[] encrypted = encrypt(key, imageData);
        imageResult.setP(mContext.getFilesDir().toString() + "/" + SignHelper.MD5(name) + ".jpeg");
        if (FileUtil.save(new File(imageResult.getP()), encrypted)) {
            imageResult.setD(DigestUtil.md5(imageData));
            imageResult.setDt(0);
            return true;
        }
        return false;
    }

    private String generateKey() {
        // One key per session, made in startFaceDetect: the MD5 of the current milliseconds joined
        // with a random double scaled to 0–10000.
        return SignHelper.MD5("" + System.currentTimeMillis() + new SecureRandom().nextDouble() * 10000.0);
    }

    /**
     * DES encryption through DESCoder with a key derived from the string. It returns null for null
     * data or when encryption throws; the exception is logged, not passed on.
     */
    public byte[] encrypt(String key, byte[] data) {
        byte[] encrypted = null;
        if (data != null) {
            try {
                encrypted = DESCoder.encrypt(data, DESCoder.initKey(key));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return encrypted;
    }

    private void addFrames(List<FaceFrame> frames) {
        LogUtil.d("addFrames:mQualityFrames.size=" + mQualityFrames.size() + ", mLiveFrames" + mLiveFrames.size() + ", frames.size" + (frames == null ? 0 : frames.size()) + ",FaceContext.i().getFaceState().getCurrentActionIndex()=" + FaceContext.i().getFaceState().getCurrentActionIndex());
        // At least two frames are needed: the first goes to quality frames, the second to live
        // frames, both at the current action index. Vector.add(index, ...) shifts later entries
        // and throws if the index is greater than the current size. Fewer than two frames is only
        // logged.
        if (frames != null && frames.size() >= 2) {
            mQualityFrames.add(FaceContext.i().getFaceState().getCurrentActionIndex(), frames.get(0));
            mLiveFrames.add(FaceContext.i().getFaceState().getCurrentActionIndex(), frames.get(1));
            // When K_IMAGE_STRATEGY is not 1 (default 1), the quality frame also competes for the
            // best frame.
            if (getFaceParams().getParams().getInt("K_IMAGE_STRATEGY", 1) != 1) {
                checkBestFrame(frames.get(0));
            }
            LogUtil.d("frame0 q:" + frames.get(0).getDetectInfo().getFaceQuality() + "frame1 q:" + frames.get(1).getDetectInfo().getFaceQuality());
        } else if (frames == null) {
            LogUtil.d("frames is null");
        } else {
            LogUtil.d("frames.size=" + frames.size());
        }
    }

    /**
     * 当前检测失败
     */
    @Override
    public void onDetectFailed(DetectFailedType detectFailedType) {
        // 根据当前阶段区分错误处理
        if (FaceContext.i().getFaceState().getCurrentPhase() < 3) {
            // 动作前调整时,检测失败直接忽略,清空bestFrame
            LogUtil.i("onDetectFailed before action");
            // Before actions start (phases below 3), a failure drops the best frame and sets the
            // recognize result to -1, so a later good frame has to qualify again.
            FaceContext.i().setBestFrame(null);
            FaceContext.i().getLivenessResult().setRecognizeResult(-1);
        } else if (FaceContext.i().getFaceState().getCurrentPhase() == 4) {
            LogUtil.i("onDetectFailed between action");
        } else if (FaceContext.i().getFaceState().getCurrentPhase() > 5) {
            LogUtil.i("onDetectFailed after finish");
        }
        // 动作中,需要增加失败次数或者抛出detectError
        else {
            // This branch covers phases 3 and 5. The inner check below excludes 5, so only
            // failures during an action (phase 3) count. Example: phase 5 reaches this branch and
            // nothing more happens.
            LogUtil.e("===onDetectFailed: DetectFailedType=" + detectFailedType + "phase=" + FaceContext.i().getFaceState().getCurrentPhase() + "everdetect=" + FaceContext.i().isEverFaceDetected() + ",mineTimes=" + FaceContext.i().getMineTimes());
            if (FaceContext.i().getFaceState().getCurrentPhase() >= 3 && FaceContext.i().getFaceState().getCurrentPhase() < 5) {
                // Without a detector reset, handleMine's answer is sent to the detector: the
                // current action to keep trying, or DONE once the failure limit is reached.
                changeDetectType(handleMine(detectFailedType), false);
                if (Setting.DEBUG) {
                    String log = String.format("DetectType [%1$s] FailedType[%2$s] \r\n", FaceContext.i().getFaceState().getCurrentAction().toString(), detectFailedType.toString());
                    mLogStringBuilder.append(log);
                }
            }
        }
    }

    /**
     * Counts one failed attempt. It adds a Mine to the current action result, records event 10010,
     * sends tip 1050 and stores the failure type. If required state is missing, it raises 1012 and
     * returns DONE at once.
     */
    protected DetectType handleMine(DetectFailedType detectFailedType) {
        LogUtil.d("handleMine detectFailedType=" + detectFailedType);
        // 被蒙增加失败次数
        try {
            if (FaceContext.i() == null || getFaceParams() == null || getFaceParams().getParams() == null || FaceContext.i().getFaceState() == null || FaceContext.i().getCurrentActionResult() == null) {
                onDetectError(1012);
                return DetectType.DONE;
            }
            FaceContext.i().increaseMineTimes();
            // 失败次数过多抛出错误
            boolean stoped = FaceContext.i().getMineTimes() >= getFaceParams().getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD);
            
            if (FaceContext.i().getCurrentActionResult() != null) {
                FaceContext.i().getCurrentActionResult().addMine(new Mine(detectFailedType.getValue(), System.currentTimeMillis()));
            }

            Bundle bundle = new Bundle();
            bundle.putInt("fail_t", detectFailedType.getValue());
            bundle.putInt("act_idx", FaceContext.i().getCurrentActionStep());
            bundle.putInt("act_type", FaceContext.i().getFaceState().getCurrentAction().getValue());
            bundle.putInt("frm_c", FaceContext.i().getFrameCount());
            RecordService.i().record("10010", bundle);
            // 1050 is a tip code, so the user is told without stopping detection.
            onDetectError(1050);
            FaceContext.i().setLastDetectFailedType(detectFailedType.getValue());
             if (stoped) {
             LogUtil.i("KEY_MINE_THRESHHOLD onDetectFailed=stepMineTime" +FaceContext.i().getMineTimes());
            if (FaceContext.i().getCurrentActionResult() != null) {
            FaceContext.i().getCurrentActionResult().setEt(System.currentTimeMillis());
            }
            // 1012 is an alert code: onDetectError calls stopDetect before notifying the listener.
            // Phase 5 then keeps later callbacks out of the action logic.
            onDetectError(1012);
             FaceContext.i().getFaceState().setCurrentPhase(5);
            Bundle miningBundle = new Bundle();
             miningBundle.putInt("err_tt",FaceContext.i().getMineTimes());
            RecordService.i().record("10011",miningBundle);

             if(Setting.DEBUG){
                 saveImageHistory();
             }
            return  DetectType.DONE;
             }

        } catch (Exception e) {
            LogUtil.e("handleMine failed");
            LogUtil.e(e);
        }
        // Reached when the limit is not met or an exception was logged; the detector keeps the
        // current action.
        return FaceContext.i().getFaceState().getCurrentAction();
    }

    /**
     * 图像帧回调
     */
    @Override
    public void onFrameDetected(long frameTimeMills, FaceFrame frame) {
        // Everything below is skipped from phase 5 on. The frame count goes up for every frame and
        // is reset when an action starts.
        if (FaceContext.i().getFaceState().getCurrentPhase() < 5) { // 避免检测完成后继续回调
            FaceContext.i().setFrameCount(FaceContext.i().getFrameCount() + 1);
            if (frame.facesDetected() > 0) {
                LogUtil.d("=onFrameDetected: facesDetected=" + frame.facesDetected() + ",left=" + frame.getFaceSize().left + ",top=" + frame.getFaceSize().top + ",w=" + frame.getFaceSize().width() + ",h=" + frame.getFaceSize().height() + ",q=" + frame.getFaceQuality() + ",mBlur=" + frame.getDetectInfo().getMotionBlur() + ",gBlur=" + frame.getDetectInfo().getGaussianBlur());
            } else {
                LogUtil.e("=onFrameDetected: facesDetected=0");
            }

            // everFaceDetected only goes from false to true here; it is cleared by resetting
            // FaceContext, not by later frames.
            if (frame != null && frame.facesDetected() > 0 && !FaceContext.i().isEverFaceDetected()) {
                FaceContext.i().setEverFaceDetected(true);
            }
            // In phases 0 and 1 every frame competes for the best frame. When K_FACE_R_ENABLE is
            // on and K_FACE_IMG_CHECK_ENABLE is off, a frame that matches the template is stored
            // as the quality image and the listener is told it is ready.
            if (FaceContext.i().getFaceState().getCurrentPhase() < 2) {
                checkBestFrame(frame);
                if (faceAuthContext != null && faceAuthContext.getFaceParams().getParams().getBoolean("K_FACE_R_ENABLE", false) && !faceAuthContext.getFaceParams().getParams().getBoolean("K_FACE_IMG_CHECK_ENABLE", false)) {
                    if (frame.hasFace()) {
                        if (doFaceRecognize(frame)) {
                            saveQualityImageToLivenessResult(frame);
                            livenessListener.onQualityImageReady();
                        }
                    }
                }
            }
            // The first frame moves phase 0 to 1 and calls onStart. On that first frame the
            // best-frame checks above have already run.
            if (FaceContext.i().getFaceState().getCurrentPhase() == 0) {
                livenessListener.onStart();
                FaceContext.i().getFaceState().setCurrentPhase(1);
                LogUtil.d("FaceContext.i().getFaceState().getCurrentPhase()" + FaceContext.i().getFaceState().getCurrentPhase());
            }
            livenessListener.onDetect(frame);
            // 处理全局超时Timeout
            if (mDetectTimerTask.isTimeOut()) {
                LogUtil.i("isTimeOut true");
                FaceContext.i().getFaceState().stop();
                stopAutoAudio();
            }
            if (livenessListener != null) {
                livenessListener.onTime(mDetectTimerTask.getLeftTime());
                // getSystemError returns one code chosen by priority. onDetectError treats it as a
                // tip or a stopping alert, and nothing is reported once phase 5 is reached.
                int error = getSystemError(frame);
                if (error != 0 && FaceContext.i().getFaceState().getCurrentPhase() < 5) {
                    if (error == 1003) {
                        RecordService.i().record("10032", null);
                    }
                    onDetectError(error);
                }
            }
        }
    }

    /**
     * Compares the frame with the K_FACE_RECOGNIZE_TEMLATE_DATA template. The recognizer is taken
     * from the auth context, or from the factory and stored there. Status 10004 triggers init with
     * the auth params, and recognition runs only when status is 0. A missing recognizer or failed
     * init reports error 152 and returns false.
     */
    public boolean doFaceRecognize(FaceFrame faceFrame) {
        try {
            if (faceFrame != null) {
                byte[] template = faceAuthContext.getAuthContext().getAuthParams().getByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA");
                if (template != null) {
                    IFaceRecognizer mFaceRecognizer = faceAuthContext.getAuthContext().getFaceRecognizer();
                    if (mFaceRecognizer == null) {
                        mFaceRecognizer = FaceRecognizerFactory.getInstance();
                        if (mFaceRecognizer != null) {
                            faceAuthContext.getAuthContext().setFaceRecognizer(mFaceRecognizer);
                        } else {
                            livenessListener.onDetectError(152);
                            return false;
                        }
                    }

                    if (mFaceRecognizer.getStatus() == 10004) {
                        int result = mFaceRecognizer.init(faceAuthContext.getAuthContext().getContext(), faceAuthContext.getAuthContext().getAuthParams());
                        if (result != 0) {
                            livenessListener.onDetectError(152);
                            return false;
                        }
                    }
                    if (mFaceRecognizer.getStatus() == 0) {
                        FaceRecognitionResult recognitionResult = mFaceRecognizer.recognize(faceFrame.getImageData(), faceFrame.getImageWidth(), faceFrame.getImageHeight(), 0, template);
                        // Only a successful recognition (result 0) stores a score. Example: score
                        // 0.6 with the default threshold 0.54 sets the recognize result to 1 and
                        // returns true; score 0.5 sets it to 0 and returns false.
                        if (recognitionResult.getResult() == 0) {
                            FaceContext.i().getLivenessResult().setRecognizeResultScore(recognitionResult.getScore());
                            if (recognitionResult.getScore() > faceAuthContext.getAuthContext().getAuthParams().getFloat("K_FACE_R_SCORE_T", 0.54F)) {
                                try {
                                    FaceContext.i().getLivenessResult().setRecognizeResult(1);
                                    return true;
                                } catch (Throwable throwable) {
                                    return true;
                                }

                            }
                            FaceContext.i().getLivenessResult().setRecognizeResult(0);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, including a null template path, gives false without reporting an
            // error.
            return false;
        }

        return false;
    }

    /*****
     * 一个动作成功
     ***/
    @Override
    public DetectType onDetectSuccess(final FaceFrame frame, DetectType detectType) {
        // The returned type tells the detector what to do next. DONE stops it; BLINK or the
        // current action keeps it on that action; AIMLESS parks it until detectProcess's delayed
        // startAction switches it to the next action.
        try {
            LogUtil.i("==onDetectSuccess, phase:" + FaceContext.i().getFaceState().getCurrentPhase());

            if (Setting.DEBUG) {
                String log = String.format("DetectType [%1$s] suc \r\n", FaceContext.i().getFaceState().getCurrentAction().toString());
                mLogStringBuilder.append(log);
            }
            // 检测过程已经结束
            if (FaceContext.i().getFaceState().getCurrentPhase() >= 5) {
                detectType = DetectType.DONE;
            }
            // 动作调整阶段
            else if (FaceContext.i().getFaceState().getCurrentPhase() < 3) {
                // In phases below 3, a success can only be a blink during adjustment. It is
                // counted, and BLINK is returned to keep the detector on blinking.
                LogUtil.d("blink Detected while ajust");
                FaceContext.i().setAjustBlinkTimes(FaceContext.i().getAjustBlinkTimes() + 1);
                detectType = DetectType.BLINK;
            }
            // 3D检测未通过
            else if (!frame.getDetectInfo().isPitch3d() && (FaceContext.i().getFaceState().getCurrentAction() == DetectType.POS_PITCH_DOWN || FaceContext.i().getFaceState().getCurrentAction() == DetectType.POS_YAW)) {
                LogUtil.e("3d not pass");
                // A pitch-down or yaw success without a 3D pass is rejected. The third rejection
                // counts as a failure (BAD3D) and ends with DONE; earlier ones keep the same
                // action.
                FaceContext.i().setTdFailTimes(FaceContext.i().getTdFailTimes() + 1);
                if (FaceContext.i().getTdFailTimes() >= 3) {
                    changeDetectType(handleMine(DetectFailedType.BAD3D), false);
                    detectType = DetectType.DONE;
                } else {
                    detectType = FaceContext.i().getFaceState().getCurrentAction();
                }
            } else {
                // Marks the action as really passed, so the detectProcess call below goes ahead.
                isSingleDetectOver = true;
                FaceContext.i().getCurrentActionResult().setEt(System.currentTimeMillis());
                if (frame != null && frame.getDetectInfo() != null) {
                    FaceContext.i().getCurrentActionResult().setTd(frame.getDetectInfo().isPitch3d() ? 1 : 0);
                }

                if (livenessListener != null) {
                    livenessListener.onActionStop(FaceContext.i().getFaceState().getPreAction(), FaceContext.i().getFaceState().getCurrentActionStep(), FaceContext.i().getFaceState().getActionCount());
                }

                // Only the move from phase 3 to 4 records event 10009 with the passing frame's
                // brightness, blur and quality.
                if (FaceContext.i().getFaceState().getCurrentPhase() == 3) {
                    FaceContext.i().getFaceState().setCurrentPhase(4);
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", 1);
                    bundle.putInt("act_idx", FaceContext.i().getCurrentActionStep());
                    bundle.putInt("act_type", FaceContext.i().getFaceState().getCurrentAction().getValue());
                    bundle.putInt("frm_c", FaceContext.i().getFrameCount());
                    bundle.putFloat("bri", frame.getDetectInfo().getBrightness());
                    bundle.putFloat("gblur", frame.getDetectInfo().getGaussianBlur());
                    bundle.putFloat("mblur", frame.getDetectInfo().getMotionBlur());
                    bundle.putFloat("qua", frame.getDetectInfo().getFaceQuality());
                    RecordService.i().record("10009", bundle);
                }

                // 继续下个动作
                addFrames(mDetector.getValidFrame());
                detectType = FaceContext.i().getFaceState().offerAction();
                LogUtil.i("Next DetectType=" + detectType);

                // With no actions left the phase becomes 5. The audio flag is forced true unless
                // the timer has run out, so detectProcess does not wait before completing.
                if (detectType == DetectType.DONE) {
                    FaceContext.i().getFaceState().setCurrentPhase(5);
                    LogUtil.d("set PHASE_FINISH");
                    if (!mDetectTimerTask.isTimeOut()) {
                        isAudioPlayOver = true;
                    }
                }
                stopAutoAudio();
                detectProcess();
                LogUtil.i("=onDetectSuccess End");
                // When more actions remain, AIMLESS is returned instead of the next type; the
                // actual switch happens 800 ms later in detectProcess.
                return detectType == DetectType.DONE ? DetectType.DONE : DetectType.AIMLESS;
            }

        } catch (Throwable e) {
            // Any throwable is recorded as event 10099 with its stack, and DONE is returned so the
            // detector stops instead of looping on a broken state.
            Bundle bundle = new Bundle();
            bundle.putString("msg", "FaceLivenessService.onDetectSuccess");
            bundle.putString("stack", RecordService.getStack(e));
            RecordService.i().record("10099", bundle);
            LogUtil.e("onDetectSuccess:" + e.getMessage());
            detectType = DetectType.DONE;
        }

        return detectType;
    }

    /**
     * A frame becomes the best frame only if all eight checks pass: region, quality above
     * KEY_MIN_QUALITY (25), FaceContext's angle flag, brightness, gaussian blur below
     * K_GUASSIAN_BLUR (0.8), motion blur below K_MOTION_BLUR (1.0), steadiness, and face width. It
     * then replaces the best frame when none exists or its quality is strictly higher, and the
     * method returns true.
     */
    protected boolean checkBestFrame(FaceFrame frame) {
        if (frame == null) {
            return false;
        }
        if (frame.facesDetected() <= 0) {
            return false;
        }
        if (frame.getDetectInfo() == null) {
            return false;
        }
        boolean isBrightnessOK;
        boolean isBlurOK;
        boolean isRegionOK;
        boolean isQualityOK;

        isRegionOK = FaceCheckUtil.checkFaceRegion(frame);
        LogUtil.d("regionOK:" + isRegionOK);
        isQualityOK = frame.getFaceQuality() > getFaceParams().getParams().getInt("KEY_MIN_QUALITY", 25);
        isBrightnessOK = frame.getDetectInfo().getBrightness() >= Setting.DEFAULT_BRIGHTNESS_THRESHOLD;
        isBlurOK = frame.getDetectInfo().getGaussianBlur() < getFaceParams().getParams().getFloat("K_GUASSIAN_BLUR", 0.8F) && frame.getDetectInfo().getMotionBlur() < getFaceParams().getParams().getFloat("K_MOTION_BLUR", 1.0F);

        // checkMove adds this frame to the movement window, so every call here also moves the
        // shared steadiness history forward.
        boolean isNotMovingTooFast = checkMove(frame);

        boolean isFaceNotTooClose = !isTooClose(frame);
        boolean isFaceNotTooFar = !isTooFar(frame);

        if (isRegionOK && isQualityOK && FaceContext.i().isAngelOK() && isBrightnessOK && isBlurOK && isNotMovingTooFast && isFaceNotTooClose && isFaceNotTooFar) {
            if (FaceContext.i().getLivenessResult().getQi() == null) {
                FaceContext.i().getLivenessResult().setQi(new ImageResult());
            }
            if (FaceContext.i().getBestFrame() == null) {
                LogUtil.d("replace bestFrame 1");
                saveQualityImageToLivenessResult(frame);
            } else {
                if (frame.getDetectInfo().getFaceQuality() > FaceContext.i().getBestFrame().getDetectInfo().getFaceQuality()) {
                    LogUtil.d("replace bestFrame, oq=" + FaceContext.i().getBestFrame().getDetectInfo().getFaceQuality() + ",new q=" + frame.getDetectInfo().getFaceQuality());
                    saveQualityImageToLivenessResult(frame);
                }
            }
            return true;
        } else {
            LogUtil.d("nobest quality=" + frame.getFaceQuality() + ",brightness=" + frame.getDetectInfo().getBrightness() + ", blur=" + frame.getDetectInfo().getGaussianBlur() + ", regionOK=" + isRegionOK
                    + ", qualityOK=" + isQualityOK + ", moveOK=" + isNotMovingTooFast + ", blurOK=" + isBlurOK + ", brightnessOK=" + isBrightnessOK + ", isAngelOK=" + FaceContext.i().isAngelOK());
        }

        // timeout前的最好结果
        if (FaceContext.i().getBestFrame() == null) { // 主结果生成前的时候生成
            float otq = 0;
            if (FaceContext.i().getTimeoutBestFrame() != null) {
                otq = FaceContext.i().getTimeoutBestFrame().getFaceQuality();
            }
            if (FaceContext.i().getLivenessResult().getQi() == null) {
                FaceContext.i().getLivenessResult().setQi(new ImageResult());
            }
            isBlurOK = frame.getDetectInfo().getGaussianBlur() < getFaceParams().getParams().getFloat("K_GUASSIAN_BLUR", 0.8F) + 2
                    && frame.getDetectInfo().getMotionBlur() < getFaceParams().getParams().getFloat("K_MOTION_BLUR", 1.0F) + 2;
            if (isRegionOK && isNotMovingTooFast && isBlurOK && frame.getFaceQuality() > getFaceParams().getParams().getInt("KEY_MIN_QUALITY", 25) - 10 && frame.getFaceQuality() > otq) {
                LogUtil.d("replace timeOutbestFrame 1");
                FaceContext.i().setTimeoutBestFrame(frame);
                ImageResult le = new ImageResult();
                le.setMb(frame.getDetectInfo().getMotionBlur());
                le.setGb(frame.getDetectInfo().getGaussianBlur());
                le.setQ(frame.getDetectInfo().getFaceQuality());
                le.setB(frame.getDetectInfo().getBrightness());
                le.setT(System.currentTimeMillis());
                FaceContext.i().setTimeoutImageResult(le);
            }
        }
        // Also reached after a fallback update: false means no strict best frame was accepted by
        // this call.
        return false;
    }

    private void saveQualityImageToLivenessResult(FaceFrame frame) {
        // The result's qi must already exist; checkBestFrame and startFaceDetect create it before
        // this runs. Only metrics and the time are copied here; the image bytes are saved later by
        // saveBestImage.
        FaceContext.i().setBestFrame(frame);
        FaceContext.i().getLivenessResult().getQi().setMb(frame.getDetectInfo().getMotionBlur());
        FaceContext.i().getLivenessResult().getQi().setGb(frame.getDetectInfo().getGaussianBlur());
        FaceContext.i().getLivenessResult().getQi().setQ(frame.getDetectInfo().getFaceQuality());
        FaceContext.i().getLivenessResult().getQi().setB(frame.getDetectInfo().getBrightness());
        FaceContext.i().getLivenessResult().getQi().setT(System.currentTimeMillis());
    }

    /**
     * Returns true only when five rectangles are in the window and their average offset is below
     * one twentieth of the image width. A frame without a face or detect info empties the window,
     * so five usable frames in a row are needed again.
     */
    private boolean checkMove(FaceFrame frame) {
        if (frame == null) {
            previewFaceSizeList.clear();
            return false;
        }
        if (frame.facesDetected() <= 0) {
            previewFaceSizeList.clear();
            return false;
        }
        if (frame.getDetectInfo() == null) {
            previewFaceSizeList.clear();
            return false;
        }
        LogUtil.d("====checkMove" + frame.getDetectInfo().getFaceSize());
        previewFaceSizeList.add(frame.getDetectInfo().getFaceSize());
        if (previewFaceSizeList.size() > 5) {
            previewFaceSizeList.remove(0);
        }

        // Each later rectangle is measured against the first non-null one, because last is never
        // updated. Null entries add nothing but still count in the divisor.
        if (previewFaceSizeList.size() >= 5) {
            if (previewFaceSizeList.size() > 0) {
                // 以第一个有效人脸位置为基准累计偏移距离
                Rect last = null;
                double sum = 0;
                for (Rect rect : previewFaceSizeList) {
                    if (rect != null) {
                        if (last != null) {
                            double distance = Math.sqrt(Math.pow(Math.abs(rect.centerX() - last.centerX()), 2) + Math.pow(Math.abs(rect.centerY() - last.centerY()), 2));
                            sum += distance;
                        } else {
                            last = rect;
                        }
                    }
                }
                // The cast applies to sum before the division, so this is integer division.
                // Example: image width 640 gives a limit of 32; offsets summing to 100 over 5
                // rectangles give 100 / 4 = 25, which is under 32, so the face counts as steady.
                int avgDis = (int) sum / (previewFaceSizeList.size() - 1);
                LogUtil.d("================move distance=" + sum + ",avgDis=" + avgDis + ",imageWidth=" + frame.getImageWidth());
                if (avgDis < frame.getImageWidth() / 20) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    // 清空通过的帧
    public void clearFrames() {
        // Called by startDetect and destroy, so action frames from an earlier attempt never mix
        // with the new sequence.
        mQualityFrames.clear();
        mLiveFrames.clear();
    }

    /**
     * 检测是否有合格的检测结果，包括动作，以及通过质量指标鉴定的合格图像
     */
    private boolean hasQualityFrame() {
        // A best frame at or above KEY_MIN_QUALITY is enough on its own; this check uses ≥, while
        // checkBestFrame uses >. Otherwise at least two quality frames and two live frames are
        // needed, and the highest quality frame must reach the minimum. Example: no best frame,
        // quality frames 30 and 22 → 30 ≥ 25 → true.
        boolean isBestFrameOK = FaceContext.i().getBestFrame() != null && FaceContext.i().getBestFrame().getFaceQuality() >= getFaceParams().getParams().getInt("KEY_MIN_QUALITY", 25);
        if (isBestFrameOK) {
            return true;
        }
        // 动作图片
        boolean isQualityOK = mQualityFrames.size() >= 2 && mLiveFrames.size() >= 2 && getQualityFrame() != null && getQualityFrame().getFaceQuality() >= getFaceParams().getParams().getInt("KEY_MIN_QUALITY", 25);
        LogUtil.d("hasQualityFrame false, mQualityFrames.size()=" + mQualityFrames.size() + ", mLiveFrames.size()=" + mLiveFrames.size() + "+ qualityFrame=" + getQualityFrame());
        if (getQualityFrame() != null) {
            LogUtil.d("Best Frame quality=" + getQualityFrame().getFaceQuality());
        }
        return isQualityOK;
    }

    /**
     * 获取质量最高的帧
     */
    private FaceFrame getQualityFrame() {
        // The scan starts at 0 and uses strict >, so frames with quality 0 or less are never
        // chosen, ties keep the earlier frame, and an empty list gives null.
        FaceFrame qualityFrame = null;
        float maxQuality = 0;
        for (FaceFrame frame : mQualityFrames) {
            if (frame.getFaceQuality() > maxQuality) {
                qualityFrame = frame;
                maxQuality = frame.getFaceQuality();
            }
        }
        return qualityFrame;
    }

    /**
     * 保存图像了测试
     */
    @SuppressLint("SdCardPath")
    public void saveFrameImages() {
        // Debug-only: deletes and recreates the fixed directory, then writes full and cropped
        // JPEGs of the best frame, the live frames (_2) and the quality frames (_1) by index.
        File dir = new File("/sdcard/livenessimages/");
        if (dir.exists() && dir.isDirectory()) {
            deleteFile(dir);
        }
        dir.mkdir();
        FaceFrame bestFrame = FaceContext.i().getBestFrame();
        if (bestFrame != null) {
            File file = new File(dir, "bestquality.jpeg");
            saveFrameImage(bestFrame, file);

            File fileC = new File(dir, "bestqualityc.jpeg");
            saveFrameCroppedImage(bestFrame, fileC);
        }
        for (int i = 0; i < mLiveFrames.size(); i++) {
            FaceFrame frame = mLiveFrames.get(i);
            if (frame != null) {
                File file = new File(dir, "action" + i + "_2.jpeg");
                saveFrameImage(frame, file);
                File fileC = new File(dir, "action" + i + "_2c.jpeg");
                saveFrameCroppedImage(frame, fileC);
            }
        }
        for (int j = 0; j < mQualityFrames.size(); j++) {
            FaceFrame frame = mQualityFrames.get(j);
            if (frame != null) {
                File file = new File(dir, "action" + j + "_1.jpeg");
                saveFrameImage(frame, file);
                File fileC = new File(dir, "action" + j + "_1c.jpeg");
                saveFrameCroppedImage(frame, fileC);
            }
        }
    }

    private void saveFrameImage(FaceFrame frame, File file) {
        // Compresses the whole NV21 frame at KEY_COMPRESS_QUALITY (default 80); any failure is
        // swallowed and no file is written.
        YuvImage img = new YuvImage(frame.getImageData(), ImageFormat.NV21, frame.getImageWidth(), frame.getImageHeight(), null);
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            img.compressToJpeg(new Rect(0, 0, img.getWidth(), img.getHeight()), faceAuthContext.getFaceParams().getParams().getInt("KEY_COMPRESS_QUALITY", 80), bos);
            byte[] raw = bos.toByteArray();
            FileUtil.save(file, raw);
        } catch (Exception e) {
            // ignore
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void saveFrameCroppedImage(FaceFrame frame, File file) {
        byte[] img = frame.getCroppedFaceImageData(mMaxSize);
        FileUtil.save(file, img);
    }

    private void deleteFile(File file) {
        // Recursive delete: the contents of a directory are removed before the directory itself.
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
                file.delete(); // 删除文件夹
            }
        }
    }

    /**
     * 其它报错:
     */
    public int getSystemError(FaceFrame frame) {
        // Codes are checked in priority order and only the first match is returned: timeout 1003
        // (once per session), darkness 1001, shaking 1004, face too big 1007, face too small 1008;
        // 0 means none. Darkness needs a face and a brightness above 0 and not above the
        // threshold, so a brightness of exactly 0 is not reported.
        int error = 0;
        // 超时
        if (mDetectTimerTask.isTimeOut() && !isRecordTimeout) {
            error = 1003;
            isRecordTimeout = true;
            return error;
        }
        // 光源过暗
        if (frame.getDetectInfo().getBrightness() <= Setting.DEFAULT_BRIGHTNESS_THRESHOLD && frame.getDetectInfo().getBrightness() > 0 && frame.facesDetected() > 0) {
            LogUtil.i("=================brightness" + frame.getDetectInfo().getBrightness());
            error = 1001;
            return error;
        }
        // 设备抖动
        if (mShakeOperator.isShaking()) {
            error = 1004;
            return error;
        }
        // 人脸过大
        if (isTooClose(frame)) {
            LogUtil.i("=================FaceSize.width = " + frame.getDetectInfo().getFaceSize().width() + "==ImageWidth=" + frame.getImageWidth());
            error = 1007;
            return error;
        }
        // 人脸过小
        if (isTooFar(frame)) {
            LogUtil.i("=================FaceSize.width = " + frame.getDetectInfo().getFaceSize().width() + "==ImageWidth=" + frame.getImageWidth());
            error = 1008;
            return error;
        }
        return error;
    }

    public boolean isTooClose(FaceFrame frame) {
        // Too close when the face is wider than 80% of the image width. Example: a 640-wide image
        // flags faces wider than 512.
        if (frame != null && frame.getDetectInfo() != null && frame.facesDetected() > 0 && frame.getDetectInfo().getFaceSize() != null && frame.getDetectInfo().getFaceSize().width() > frame.getImageWidth() * 0.8F) {
            return true;
        }
        return false;
    }

    public boolean isTooFar(FaceFrame frame) {
        // Too far when the face is narrower than 55% of the image width. Example: for a 640-wide
        // image, faces from 352 to 512 wide pass both size checks.
        if (frame != null && frame.getDetectInfo() != null && frame.facesDetected() > 0 && frame.getDetectInfo().getFaceSize() != null && frame.getDetectInfo().getFaceSize().width() < frame.getImageWidth() * 0.55F) {
            return true;
        }
        return false;
    }

    @Override
    public void surfaceCreated() {
    }

    @Override
    public void surfaceChanged(int width, int height) {
        // Marks the camera as ready; the poller posted by startFaceDetect waits for this before
        // recording the session start.
        FaceContext.i().setCameraOK(true);
    }

    @Override
    public void surfaceDestroyed() {
    }

    @Override
    public void onStartPreviewed() {
    }

    @Override
    public void onSurfaceError(int errorType) {
        // Surface errors go through the same sorting as detection errors, so a code in neither
        // list is only logged.
        onDetectError(errorType);
    }

    @Override
    public void onPreviewFrame(byte[] yuvData, Camera camera) {
        try {
            // A frame is processed only while the face state runs, more than 2000 ms after the
            // session's begin time Bt, and before phase 5. Frames in the first two seconds are
            // dropped.
            if (FaceContext.i().getFaceState().isRunning() && (System.currentTimeMillis() - FaceContext.i().getLivenessResult().getBt()) > 2000L && FaceContext.i().getFaceState().getCurrentPhase() < 5) {
                if (previewSize == null) {
                    previewSize = camera.getParameters().getPreviewSize();
                }
                LogUtil.d("onPreviewFrame yuv running,w=" + previewSize.width + ", h=" + previewSize.height + ",r=" + FaceContext.i().getFaceState().getRotationAngle());
                if (Setting.DEBUG) {
                    recordImageHistory(yuvData, previewSize.height, previewSize.width, FaceContext.i().getFaceState().getRotationAngle());
                }
                // A failed doDetect is only logged; results arrive through the DetectListener
                // callbacks, not through this return value.
                boolean result = mDetector.doDetect(yuvData, previewSize.width, previewSize.height, FaceContext.i().getFaceState().getRotationAngle());
                if (!result) {
                    LogUtil.e("onPreviewFrame doDetect faied");
                }
            }

        } catch (Throwable e) {
            // Any throwable is recorded as event 10099 and swallowed, so later preview frames are
            // still delivered.
            Bundle bundle = new Bundle();
            bundle.putString("msg", "FaceLivenessService.onPreviewFrame");
            bundle.putString("stack", RecordService.getStack(e));
            RecordService.i().record("10099", bundle);
            LogUtil.e("onPreviewFrame failed" + e.getMessage());
        }
    }

    protected void recordImageHistory(byte[] yuvData, int height, int width, int rotationAngle) {
        YuvImage img = new YuvImage(yuvData, ImageFormat.NV21, height, width, null);
        imageHistoryList.add(img);
        // Keeps only the 30 most recent images by dropping the oldest.
        if (imageHistoryList.size() > 30) {
            imageHistoryList.remove(0);
        }
    }

    /**
     * Writes the buffered preview images as 1.jpeg, 2.jpeg and so on at JPEG quality 100 into the
     * base directory's faceresult folder. With no writable storage it shows a toast and returns; a
     * failed image is logged or skipped.
     */
    protected void saveImageHistory() {
        if (imageHistoryList != null) {
            String basedir = getBaseDir();
            if (basedir == null) {
                LogUtil.e("无SD卡或SD卡不可写，无法保存数据");
                if (mContext != null) {
                    Toast.makeText(mContext, "无SD卡或SD卡不可写，无法保存数据", Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                if (!basedir.equals("/sdcard")) {
                    Toast.makeText(mContext, "图片保存路径：" + basedir, Toast.LENGTH_SHORT).show();
                }
                String dir = getBaseDir() + "/faceresult/";
                int index = 1;
                for (YuvImage img : imageHistoryList) {
                    if (img != null) {
                        ByteArrayOutputStream bos = null;
                        try {
                            bos = new ByteArrayOutputStream();
                            img.compressToJpeg(new Rect(0, 0, img.getWidth(), img.getHeight()), 100, bos);
                            byte[] raw = bos.toByteArray();
                            String path = dir + index + ".jpeg";
                            index++;
                            if (!FileUtil.save(new File(path), raw)) {
                                LogUtil.e("Save image history fail:" + path);
                            }
                        } catch (Exception e) {
                            // ignore ,for debug only
                        } finally {
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /***
     * 优先级 1./sdcard; 2.外部存储根目录
     */
    protected String getBaseDir() {
        // /sdcard is used only when it is writable and its faceresult entry is a writable
        // directory, or a file that could be deleted. Otherwise the external storage root is used
        // when mounted, or null is returned. A missing faceresult entry falls through to the
        // external storage path.
        File baseDir = new File("/sdcard");
        if (baseDir.exists() && baseDir.isDirectory() && baseDir.canWrite()) {
            File ds = new File(baseDir, "faceresult");
            if (ds.isDirectory()) {
                if (ds.canWrite()) {
                    return "/sdcard";
                }
            } else if (ds.isFile()) { // 同名文件
                if (ds.delete()) {
                    return "/sdcard";
                }
            }
        }
        String path = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            path = sdDir.getAbsolutePath();
        }
        return path;
    }

    private void onDetectError(int errorType) {
        LogUtil.d("onDetectError:" + errorType);
        // Alert codes stop detection before the listener hears of them; tip codes only notify. Any
        // other code, such as 1018 from pause, is only logged.
        if (isAlertDialogError(errorType)) {
            stopDetect();
            if (livenessListener != null) {
                livenessListener.onDetectError(errorType);
            }
        } else if (isTipError(errorType)) {
            if (livenessListener != null) {
                livenessListener.onTip(errorType);
            }
        }

    }

    /**
     * 这里的错误不是真正意义上的错误，而是检测提示： (例如脸太小，提示用户靠近一点 ) 只在提示用户，不终止检测过程
     */
    private boolean isTipError(int errorType) {
        // Codes 1006 and 1050 have no label in the code; 1050 comes from handleMine for each
        // failed attempt during an action.
        switch (errorType) {
            case 1001: // 光线太暗
            case 1004: // 抖动
            case 1006:
            case 1007: // 人脸过大
            case 1008: // 人脸过小
            case 1050: // 有动作未通过
                return true;
        }

        return false;
    }

    /**
     * 报错，需要关闭弹出框即真正的错误 停止检测过程
     */
    private boolean isAlertDialogError(int errorType) {
        // Codes 1014, 1051, 10004, 10007 and 10020 are not raised anywhere in this class; they can
        // only arrive through onSurfaceError.
        switch (errorType) {
            case 1003: // 超时
            case 1005: // 没有合格的图片
            case 1009: // 活体SO库初始化失败
            case 1012: // 失败次数过多
            case 1014:
            case 1024: // 重试次数过多
            case 1051:
            case 10004:
            case 10007:
            case 10020:
                return true;
        }
        return false;
    }

    /**
     * 初始化人脸算法库
     */
    public void init() {
        LogUtil.i("Detector init");
        HashMap<String, String> params = new HashMap<String, String>();
        // Initialisation is tried twice with an empty parameter map. Failure is reported as 1009
        // only if a listener is already set, so setListener must be called before init.
        boolean detecotrRet = mDetector.init(mContext, params);
        if (!detecotrRet) {
            detecotrRet = mDetector.init(mContext, params);
        }
        if (!detecotrRet && livenessListener != null) {
            onDetectError(1009);
            LogUtil.e("face detect error: init");
        }
        LogUtil.i("Detector init:" + detecotrRet);
    }

    /**
     * 成功打开相机，初始化算法后进行动作检测
     */
    public void startFaceDetect() {
        LogUtil.i("startFaceDetect");
        // The order matters: the timer and FaceContext are reset before the face state and timer
        // start, and a new LivenessResult with a fresh key and empty qi replaces the old one.
        // Actions are chosen only after the detector is reset to blinking.
        previewSize = null;
        mDetectTimerTask.reset();
        FaceContext.i().reset();
        FaceContext.i().getFaceState().start();
        mDetectTimerTask.start();
        isRecordTimeout = false;
        previewFaceSizeList.clear();
        LivenessResult livenessResult = new LivenessResult();
        livenessResult.setBt(System.currentTimeMillis());
        livenessResult.setAid(getFaceParams().getAppID());
        livenessResult.setDid(getFaceParams().getDeviceID());
        livenessResult.setSid(getFaceParams().getSceneID());
        livenessResult.setUid(getFaceParams().getUserID());
        livenessResult.setQi(new ImageResult());

        livenessResult.setK(generateKey());
        FaceContext.i().setLivenessResult(livenessResult);
        // 每次检测都按照眨眼动作开始
        changeDetectType(DetectType.BLINK, true);
        FaceContext.i().getFaceState().setActions(mActionStrategy.getDetectTypes(getFaceParams().getParams().getInt("KEY_ACTION_COUNT", 2)));
        // Polls every 100 ms, up to about 5 seconds (50 retries), for surfaceChanged to mark the
        // camera ready; the start event is recorded only if it does.
        mMainHandler.postDelayed(new Runnable() {
            int i = 0;

            @Override
            public void run() {
                if (FaceContext.i().isCameraOK()) {
                    recordStartLiveness();
                } else if (i++ < 50) {
                    mMainHandler.postDelayed(this, 100);
                }
            }
        }, 100);

    }

    /**
     * Records the session settings as event 10003, with up to five action types. It then
     * increments the try count, so retry_tt is the count before this attempt, and records 10004
     * with the new count.
     */
    private void recordStartLiveness() {
        Bundle bundle = new Bundle();
        bundle.putInt("cam_w", CameraMgr.getInstance().getPreviewWidth());
        bundle.putInt("cam_h", CameraMgr.getInstance().getPreviewHeight());
        bundle.putInt("cam_a", DisplayUtil.getRotationAngle());

        bundle.putFloat("act_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        bundle.putFloat("act_wr_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        int actionCount = FaceContext.i().getFaceState().getActionCount();
        bundle.putInt("act_c", actionCount);
        if (actionCount > 0) {
            bundle.putInt("act_1", FaceContext.i().getFaceState().getActions().get(0).getValue());
        }
        if (actionCount > 1) {
            bundle.putInt("act_2", FaceContext.i().getFaceState().getActions().get(1).getValue());
        }
        if (actionCount > 2) {
            bundle.putInt("act_3", FaceContext.i().getFaceState().getActions().get(2).getValue());
        }
        if (actionCount > 3) {
            bundle.putInt("act_4", FaceContext.i().getFaceState().getActions().get(3).getValue());
        }
        if (actionCount > 4) {
            bundle.putInt("act_5", FaceContext.i().getFaceState().getActions().get(4).getValue());
        }
        bundle.putInt("retry_m", faceAuthContext.getFaceParams().getParams().getInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD));
        bundle.putInt("fail_m", faceAuthContext.getFaceParams().getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD));
        bundle.putInt("aju_to", faceAuthContext.getFaceParams().getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        bundle.putInt("act_to", faceAuthContext.getFaceParams().getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        bundle.putInt("min_face_th", 100);
        bundle.putFloat("act_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        bundle.putFloat("act_wr_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        bundle.putFloat("no_face_th", faceAuthContext.getFaceParams().getParams().getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD));
        bundle.putFloat("qua_th", faceAuthContext.getFaceParams().getParams().getInt("KEY_MIN_QUALITY", 25));
        bundle.putFloat("gblur_th", faceAuthContext.getFaceParams().getParams().getFloat("K_GUASSIAN_BLUR", 0.8F));
        bundle.putFloat("mblur_th", faceAuthContext.getFaceParams().getParams().getFloat("K_MOTION_BLUR", 1.0F));
        FaceContext.i().setTryTimes(FaceContext.i().getTryTimes() + 1);
        bundle.putInt("retry_tt", FaceContext.i().getTryTimes() - 1);
        RecordService.i().record("10003", bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("aju_c", FaceContext.i().getTryTimes());
        RecordService.i().record("10004", bundle2);
        // 重置frame计数
        FaceContext.i().setFrameCount(0);
    }

    /***
     * 后台重新开始
     */
    public void restartDetect() {
        // The try count compared here is raised in recordStartLiveness. Example: with
        // K_RT_THRESHOLD 3, a fourth recorded start makes the count 4, so the next restart raises
        // stopping alert 1024 instead of starting again.
        FaceContext.i().getLivenessResult().increaseRetryTime();
        LogUtil.i("startFaceDetect" + FaceContext.i().getLivenessResult().getRt());
        // 单次检测失败或者再次启动检测，超过试验次数
        if (FaceContext.i().getTryTimes() > getFaceParams().getParams().getInt("K_RT_THRESHOLD")) {
            onDetectError(1024);
        } else {
            startFaceDetect();
        }
    }

    /**
     * 成功进入主界面，开始检测
     */
    public void startDetect() {
        // Must follow startFaceDetect, which sets the action list. It enters phase 3, resets the
        // failure count, clears earlier frames and action results, and starts the first action
        // from offerAction with a detector reset.
        FaceContext.i().getFaceState().setCurrentPhase(3);
        LogUtil.i("startDetect");
        FaceContext.i().setMineTimes(0);
        clearFrames();
        FaceContext.i().getLivenessResult().getAs().clear();
        startAction(FaceContext.i().getFaceState().offerAction(), true);
        if (Setting.DEBUG) {
            String log = String.format("DetectType [%1$s] start \r\n", FaceContext.i().getFaceState().getCurrentAction().toString());
            mLogStringBuilder.append(log);
        }
        if (faceAuthContext.getFaceParams().getParams().getBoolean("KEY_LOG_IMAGES")) {
        }
    }

    public void pause() {
        // 1018 is in neither error list, so this only logs; it does not stop the timer or
        // detection.
        onDetectError(1018);
    }

    /**
     * 停止检测
     */
    public void stopDetect() {
        // Stops the face state, timer, repeated prompt and media, then calls onDetectPaused with a
        // null type and step -1. Every alert error from onDetectError goes through here.
        LogUtil.d("stopDetect");
        if (Setting.DEBUG && FaceContext.i().getFaceState().isRunning()) {
            String log = String.format("DetectType [%1$s] stop \r\n", FaceContext.i().getFaceState().getCurrentAction().toString());
            mLogStringBuilder.append(log);
        }
        FaceContext.i().getFaceState().stop();
        mDetectTimerTask.stop();
        stopAutoAudio();
        if (mMediaService != null) {
            mMediaService.stop();
        }
        if (livenessListener != null) {
            livenessListener.onDetectPaused(null, -1, FaceContext.i().getFaceState().getActionCount());
        }
    }

    /**
     * 检测完毕销毁
     */
    public void destroy() {
        // Frames are cleared and detection stopped before the detector is released and the face
        // state destroyed.
        clearFrames();
        stopDetect();
        mDetector.release();
        FaceContext.i().getFaceState().destroy();
        if (Setting.DEBUG) {
            writeMineLog(mLogStringBuilder.toString());
        }

    }

    private void startAutoAudio() {
        LogUtil.i("AutoPlayAudio:start");
        // Removing first keeps at most one repeat pending, so calling this again restarts the
        // 5-second wait.
        mMainHandler.removeCallbacks(mAutoPlayAudio);
        mMainHandler.postDelayed(mAutoPlayAudio, 5000L);
    }

    private void stopAutoAudio() {
        LogUtil.i("AutoPlayAudio:stop");
        mMainHandler.removeCallbacks(mAutoPlayAudio);
    }

    /**
     * 开始动作检测，重复播放语音知道动作完成
     */
    private void startAction(DetectType type, boolean reset) {
        // Plays the prompt and schedules repeats unless the type is AIMLESS (playAudio also skips
        // BLINK). Records event 10006, resets the frame count, and adds a new ActionResult with
        // begin time and type to the result. It notifies the listener before switching the
        // detector.
        LogUtil.d("==startAction:" + type + "reset=" + reset);
        // 启动语音
        if (type != DetectType.AIMLESS) {
            playAudio(type);
            startAutoAudio();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", type.getValue());
        bundle.putInt("act_idx", FaceContext.i().getFaceState().getCurrentActionStep());
        RecordService.i().record("10006", bundle);

        FaceContext.i().setFrameCount(0);
        FaceContext.i().setCurrentActionResult(new ActionResult());
        FaceContext.i().getCurrentActionResult().setBt(System.currentTimeMillis());
        FaceContext.i().getCurrentActionResult().setAt(type.getValue());
        FaceContext.i().getLivenessResult().addActionResult(FaceContext.i().getCurrentActionResult());
        singleActionRetryTime = 0;
        if (livenessListener != null) {
            livenessListener.onActionStart(type, FaceContext.i().getFaceState().getCurrentActionStep(), FaceContext.i().getFaceState().getActionCount());
        }
        changeDetectType(type, reset);
    }

    /***
     * 【语音播放结束回调】
     */
    public void playCompleted() {
        // Called by the delayed runnable in playAudio after the clip length; it lets detectProcess
        // continue without waiting.
        isAudioPlayOver = true;
    }

    /**
     * 播放语音 ,眨眼动作时不播放语音
     */
    private void playAudio(DetectType type) {
        // Marks audio as playing, plays the action's clip and records event 10008. It then
        // schedules playCompleted after the length play returned, or after 2000 ms if that was 0.
        // When muted the flag is set back at once, and types without a clip change nothing.
        if (type == DetectType.BLINK || type == DetectType.AIMLESS) {
            return;
        }

        if (mMediaService == null) {
            return;
        }
        isAudioPlayOver = false;
        int resID = getDetectAudio(type); // 获取语音资源文件
        if (resID != 0) {
            if (mMediaService != null) {
                int time = mMediaService.play(resID);
                Bundle bundle = new Bundle();
                bundle.putInt("snd_c", type.getValue());
                RecordService.i().record("10008", bundle);
                if (time == 0) {
                    LogUtil.i("media time cost:" + time);
                    time = 2000; // 默认延迟2000ms
                }
                if (mMediaService.isMute()) {
                    isAudioPlayOver = true;
                } else {
                    mMainHandler.postDelayed(new Runnable() {
                        public void run() {
                            playCompleted();
                        }
                    }, time);
                }
            }
        }
    }

    /***
     * 根据动作类型获取语音文件
     * 
     */
    private int getDetectAudio(DetectType type) {
        // Types without a case return 0, which playAudio treats as "no clip".
        int resID = 0;
        switch (type) {
            case BLINK:
                resID = AudioType.BLINK.getRaw();
                break;
            case MOUTH:
                resID = AudioType.MOUTH.getRaw();
                break;
            case POS_PITCH_DOWN:
                resID = AudioType.POS_PITCH_DOWN.getRaw();
                break;
            case POS_PITCH_UP:
                resID = AudioType.POS_PITCH_UP.getRaw();
                break;
            case POS_YAW:
                resID = AudioType.POS_YAW.getRaw();
                break;
            default:
                break;
        }
        return resID;
    }

    /***
     * 语音文件
     */
    private enum AudioType {
        /**
         * One raw audio resource per action type; getDetectAudio maps DetectType to these.
         */
        BLINK(R.raw.face_open_mouth), MOUTH(R.raw.face_open_mouth), POS_PITCH_DOWN(R.raw.face_pitch_down), POS_PITCH_UP(R.raw.face_pitch_down), POS_YAW(R.raw.face_yaw_left_right);
        int rawID;

        private AudioType(int rawid) {
            rawID = rawid;
        }

        public int getRaw() {
            return rawID;
        }
    }

    /**
     * reset true clears the detector's state before switching. Failure handling passes false, so
     * an action in progress keeps its progress.
     */
    public void changeDetectType(DetectType detectType, boolean reset) {
        LogUtil.d("changeDetectType:" + detectType + ",reset=" + reset);
        if (reset) {
            mDetector.reset();
        }
        mDetector.changeDetectType(detectType);
    }

    public void onSensorChanged(SensorEvent event) {
        // Sensor events are ignored while no session runs, so the shake check sees only movement
        // from the active session.
        if (FaceContext.i().getFaceState().isRunning()) {
            mShakeOperator.onSensorChanged(event);
        }
    }

    /**
     * 活体检测回调
     */
    public static interface FaceLivenessListener {
        /**
         * 正式检测开始
         */
        void onStart();

        /*****
         * 每一帧的处理结果回调
         *************/
        void onDetect(FaceFrame frame);

        /**
         * 第i个动作开始 step：当前step.
         */
        void onActionStart(DetectType type, int step, int count);

        /**
         * 第i个动作成功
         */
        void onActionStop(DetectType type, int step, int count);

        /**
         * 检测暂停
         */
        void onDetectPaused(DetectType type, int step, int count);

        /**
         * 剩余时间回调
         */
        void onTime(int leftTimeout);

        /**
         * 已经可以进行人脸识别
         */
        void onQualityImageReady();

        /**
         * 不需要弹出框的报错
         */
        void onTip(int errorType);

        /**
         * 需要弹出框的报错
         */
        void onDetectError(int errorType);

        /**
         * 成功完成
         */
        void onDetectCompleted(LivenessResult livenessResult);

    }
}
