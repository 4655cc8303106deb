/*
 * Decides whether camera frames of a face show a small spot inside each pupil that brightens only
 * while the screen flashes. Frames passed to doDetect are sorted by the current flash level into
 * before, during and after buffers. Once enough frames follow the flash, the state moves to
 * data-ok and analysis runs on a background HandlerThread that is started lazily. Analysis picks
 * one frame per buffer and stacks the six eye crops into one composite bitmap. It then finds the
 * pupils, aligns each before and after pupil with the matching flash pupil, and searches the
 * brightening between them. Four pass flags and a brightness verdict go back through
 * ReflectCheckCallback; start or reset must run first, setFlashing must track the flash while
 * frames arrive, and the buffers and brightness fields are written on the caller's thread and read
 * on the analysis thread.
 */
package com.alibaba.security.biometrics.face.auth.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.model.RecordService;
import com.alibaba.security.biometrics.face.auth.util.BitmapUtil;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ReflectCheckService {
    protected Context context;
    protected String sessionName;
    protected long timeout;
    /**
     * Holds one of the STATE_* values. It starts as STATE_END, so doDetect drops frames until
     * reset (directly or through start) switches to STATE_COLLOCECT_DATA. addFrame moves it to
     * STATE_DATA_OK, doDetect and analyse move it to STATE_ANALYSING where it stays until the next
     * reset, and a timeout sets it back to STATE_END.
     */
    protected int state;
    protected File debugLogFile;
    protected ReflectCheckCallback callback;
    /**
     * Bundle keys of the result that doDetect hands to onResult; toJson reuses the same strings as
     * JSON keys, so renaming one changes both formats.
     */
    public static String KEY_RESULT = "r";
    public static String KEY_RESULT_DATA = "rd";
    public static String KEY_BRIGNHTNESS_RESULT = "br";
    public static String KEY_BRIGNHTNESS_DATA = "bd";
    public static final String MSG_STATE_DATA_OK = "STATE_DATA_OK";
    /**
     * Error codes for onError; within this class only ERROR_TIMEOUT is raised, from doDetect.
     */
    public static int ERROR_UNKNOWN = 0;
    public static int ERROR_TIMEOUT = 1;
    public static int ERROR_NOFACE = 2;
    /**
     * Pixel value 0, transparent black. Parts of the composite not covered by an eye crop keep
     * this value, and elimiateEdgeWhite writes it over bright row ends. searchPupilRect trims such
     * pixels, and checkEdges and checkSpotRectEdge treat them as missing, so a real pixel of value
     * 0 is handled like no data.
     */
    public static int INVALID_COLOR = 0;
    /**
     * Number of successive brightness drops that checkSpotRectEdge accepts as an edge when no
     * single step is large enough.
     */
    public static int CONTINUE_COUNT = 3;
    public static String KEY_ALPHA = "alpha";
    public static String KEY_TIME = "time";

    /**
     * Zero means no frame has arrived since reset; doDetect stamps it on the first frame and
     * counts the timeout from there, not from the start call.
     */
    protected long beginTime;

    /**
     * start increments it, reset leaves it alone and setTotalDetectTimes overwrites it, so it
     * counts sessions across resets.
     */
    protected int totalDetectTimes;
    public static int STATE_COLLOCECT_DATA = 0;
    public static int STATE_DATA_OK = 1;
    public static int STATE_ANALYSING = 2;
    public static int STATE_END = 3;
    /**
     * Current flash level from setFlashing. addFrame reads it as the phase signal: at least 1
     * means the flash is on, below 1 ends the flash phase, and 0 or less counts as fully off. Each
     * collected frame's display info also records it under KEY_ALPHA.
     */
    protected float flashing;
    /**
     * Composite built by analyse; null until the first analysis, and in debug mode checkFlash
     * draws its markers into it.
     */
    protected Bitmap inputBitmap;
    /**
     * Face rect of the previous frame that passed addFrame's null checks, used for the movement
     * test. reset does not clear it, so the first frame of a new session is compared with the last
     * frame of the previous one.
     */
    protected Rect lastFaceSize;

    /**
     * Largest per-pixel gray change searchDiffRect tolerates between a before or after patch and
     * the flash patch. The Dark value replaces the normal one when the flash frame is more than 30
     * brighter than a before brightness under 80.
     */
    public int pupilDiffGrayThresholdDark = 48;
    public int pupilDiffGrayThreshold = 20;
    /**
     * blackThreshold1 to blackThreshold3 are the fallback darkness limits searchPupilRect tries
     * after its first thresholds 18, 12 and 6 fail. blackThreshold4 is the floor of the spot
     * brightening threshold in searchDiffRect and the per-row step checkSpotRectEdge needs for an
     * edge.
     */
    public int blackThreshold0 = 80;
    public int blackThreshold1 = 64;
    public int blackThreshold2 = 44;
    public int blackThreshold3 = 25;
    public int blackThreshold4 = 13;
    /**
     * Gray level a candidate spot must reach in the flash band in checkSpotRect; checkFlash uses
     * brightWhiteThreshold when the flash frame's brightness is above 130.
     */
    public int whiteThreshold = 38;
    public int brightWhiteThreshold = 32;
    /**
     * alignPupil pads the larger pupil rect by this fraction of the wider of the two rects, e.g.
     * 0.4 × 10 px gives 4 px, which sets how far the smaller patch may slide while matching.
     */
    public float searchExpendPixels = 0.4f;
    /**
     * Smallest side accepted for a search area or pupil patch; estimatePupilMinWidth also returns
     * it when an eye rect is null.
     */
    public int minPupilRectWidth = 5;
    public int minEyeWhiteThreshold = 32;


    /**
     * Starts idle with a 10 second timeout: nothing is collected until start or reset is called.
     */
    public ReflectCheckService(Context context) {
        super();
        state = STATE_END;
        timeout = 10 * 1000;
        flashing = 0;
        LogUtil.d("ReflectCheckService");
        this.context = context;
    }

    public void setCallback(ReflectCheckCallback callback) {
        this.callback = callback;
    }

    /**
     * Begins a new session: counts it in totalDetectTimes and then clears all collected data
     * through reset.
     */
    public void start() {
        LogUtil.d("ReflectCheckService.start");
        totalDetectTimes += 1;
        reset();
    }


    /**
     * Clears the frame buffers, phase indexes and history lists and switches to collecting, so it
     * must run before doDetect accepts frames. It also zeroes the flash level and beginTime, so
     * the timeout restarts with the next frame. The brightness fields and inputBitmap keep their
     * last values until analyse replaces them.
     */
    public void reset() {
        beforeList.clear();
        flashingList.clear();
        afterList.clear();
        startFlashIndex = -1;
        endFlashIndex = -1;
        beforeImageIndex = -1;
        flashingImageIndex = -1;
        afterImageIndex = -1;
        afterZeroBeginIndex = -1;
        index = 0;
        displayInfoList.clear();
        faceInfoList.clear();
        beginTime = 0;
        state = STATE_COLLOCECT_DATA;
        setFlashing(0);
        // In debug mode each session gets a timestamp name and a text log file in the first
        // writable of the two directories getBaseDir tries. A toast shows the directory when it is
        // not the fixed one, and a failed createNewFile leaves debugLogFile null, which silences
        // debugLog.
        if (Setting.DEBUG) {
            sessionName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            String baseDir = getBaseDir("ff/");
            if (baseDir != null) {
                if (!baseDir.equals("/sdcard/ff/")) {
                    Toast.makeText(context, "数据目录：" + baseDir, Toast.LENGTH_LONG).show();
                }
                debugLogFile = new File(baseDir + "face_" + sessionName + ".txt");
                if (!debugLogFile.exists()) {
                    try {
                        debugLogFile.createNewFile();
                    } catch (IOException e) {
                        debugLogFile = null;
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Must be kept current while frames arrive, because addFrame sorts each frame by the value
     * present at the moment that frame is added.
     */
    public void setFlashing(float flsh) {
        flashing = flsh;
    }


    /**
     * Background thread and handler for analyse, created on the first analysis and reused by later
     * sessions; nothing in this class stops the thread.
     */
    protected HandlerThread reflectHandlerThread;
    protected Handler reflectHandler;

    /**
     * Entry point for each camera frame and its display info. While collecting it enforces the
     * timeout and forwards to addFrame; once addFrame reports enough data it runs analyse on the
     * background handler and delivers the result there. In STATE_END or STATE_ANALYSING every
     * frame is ignored, so one analysis runs per session.
     */
    public void doDetect(final FaceFrame ff, final Bundle di) {

        if (state == STATE_END) {
            return;
        }

        if (beginTime == 0) {
            beginTime = System.currentTimeMillis();
        }

        // The timeout applies only while collecting, so an analysis in progress is never cut off.
        // Example: with the default 10000 ms, a frame arriving 10 s after the first one ends the
        // session with ERROR_TIMEOUT.
        if (System.currentTimeMillis() - beginTime >= timeout &&
                state == STATE_COLLOCECT_DATA) {
            state = STATE_END;
            if (callback != null) {
                callback.onError(ERROR_TIMEOUT, null);
            }
            return;
        }

        // addFrame may switch the state to STATE_DATA_OK within this call, in which case the block
        // below starts analysis on the same call.
        if (state == STATE_COLLOCECT_DATA) {
            addFrame(di, ff);
        }

        // Switching to STATE_ANALYSING before posting makes later frames fall through every
        // branch, so the analysis is posted once per session.
        if (state == STATE_DATA_OK) {
            state = STATE_ANALYSING;
            if (reflectHandlerThread == null) {
                reflectHandlerThread = new HandlerThread("reflecthandlerthread");
                reflectHandlerThread.start();
                reflectHandler = new Handler(reflectHandlerThread.getLooper());
            }
            // The callback runs on the analysis thread, not the caller's. The brightness triple is
            // read after analyse because analyse stores the brightness of the frames it chose in
            // those fields.
            reflectHandler.post(new Runnable() {
                @Override
                public void run() {
                    long lastTime = System.currentTimeMillis();
                    int[] checkFlashResult = analyse();
                    LogUtil.d("ReflectCheckService.analyse useTime=" + (System.currentTimeMillis() - lastTime) + "ms");
                    if (callback != null) {
                        Bundle data = new Bundle();
                        data.putIntArray(KEY_RESULT_DATA, checkFlashResult);
                        float[] bright = new float[3];
                        bright[0] = beforeBrightness;
                        bright[1] = flashBrightness;
                        bright[2] = afterBrightness;
                        data.putFloatArray(KEY_BRIGNHTNESS_DATA, bright);
                        data.putBoolean(KEY_RESULT, isResultPass(checkFlashResult));
                        data.putBoolean(KEY_BRIGNHTNESS_RESULT, isBrightnessOK());
                        callback.onResult(data);
                    }
                }
            });
        }
    }

    /**
     * In debug mode the returned composite carries the pupil and spot markers drawn by checkFlash.
     */
    public Bitmap getInputBitmap() {
        return inputBitmap;
    }

    /**
     * A pass needs all four flags, that is left and right eye each compared before-versus-flash
     * and after-versus-flash; a null or shorter array fails.
     */
    public boolean isResultPass(int[] result) {
        if (result != null && result.length >= 4) {
            return result[0] == 1 && result[1] == 1 && result[2] == 1 && result[3] == 1;
        }
        return false;
    }

    /**
     * Requires the flash frame to be brighter than both the before and the after frame by more
     * than 3, or by more than 1 when the flash frame is above 90. Example: before 93, flash 95,
     * after 90 passes with margin 1; flash 80, before 78, after 70 fails because 80 is not above
     * 81.
     */
    public boolean isBrightnessOK() {
        int threshold = 3;
        if (flashBrightness > 90) {
            threshold = 1;
        }
        if (flashBrightness > beforeBrightness + threshold && flashBrightness > afterBrightness + threshold) {
            return true;
        }
        return false;
    }

    /**
     * Receiver for session events: onMessage gets MSG_STATE_DATA_OK when collection finishes,
     * onError gets ERROR_TIMEOUT, and onResult gets the bundle built in doDetect.
     */
    public static abstract interface ReflectCheckCallback {
        public abstract void onMessage(String msg);

        public abstract void onError(int errorCode, Bundle info);

        public abstract void onResult(Bundle data);
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getTotalDetectTimes() {
        return totalDetectTimes;
    }

    public void setTotalDetectTimes(int totalDetectTimes) {
        this.totalDetectTimes = totalDetectTimes;
    }

    /**
     * Milliseconds the last analyse took; analyse sets it to 0 when it starts and to the elapsed
     * time when it returns.
     */
    protected long analyseUseTime;

    public long getAnalyseUseTime() {
        return analyseUseTime;
    }

    public long getBeginTime() {
        return beginTime;
    }


    /**
     * Pairs a buffered face frame with the time it was buffered and a copy of its display info.
     */
    public class FlashFrame {
        protected FaceFrame faceFrame;
        protected long time;
        protected Bundle info;

        public FlashFrame(FaceFrame ff, long time, Bundle info) {
            faceFrame = ff;
            this.time = time;
            // The info is put into a fresh Bundle after addFrame has added KEY_ALPHA and KEY_TIME,
            // so the stored copy keeps those entries; a null info yields an empty bundle.
            this.info = new Bundle();
            if (info != null) {
                this.info.putAll(info);
            }
        }

        public FaceFrame getFaceFrame() {
            return faceFrame;
        }

        public long getTime() {
            return time;
        }

        public Bundle getInfo() {
            return info;
        }
    }

    /**
     * Every frame that passes addFrame's null checks while collecting is appended to both lists
     * together, so the same position in each refers to the same frame; saveImageHistory relies on
     * that pairing.
     */
    protected ArrayList<Bundle> displayInfoList = new ArrayList<Bundle>();
    protected ArrayList<FaceFrame> faceInfoList = new ArrayList<FaceFrame>();
    /**
     * Newest-first buffers for the three phases. beforeList and flashingList are trimmed to
     * frameCount - 1, one frame, while their phase lasts; afterList keeps up to frameCount frames.
     * analyse examines every frame left in them.
     */
    protected ArrayList<FlashFrame> beforeList = new ArrayList<FlashFrame>();
    protected ArrayList<FlashFrame> flashingList = new ArrayList<FlashFrame>();
    protected ArrayList<FlashFrame> afterList = new ArrayList<FlashFrame>();
    /**
     * Phase markers counted in frames accepted by addFrame. startFlashIndex and endFlashIndex are
     * the indexes of the last before frame and last flash frame, -1 until that phase ends. The
     * image indexes follow the newest frame seen in each phase, and afterZeroBeginIndex is the
     * first index at which the flash level reached 0.
     */
    protected int index = -1;
    protected int startFlashIndex = -1;
    protected int endFlashIndex = -1;
    protected int beforeImageIndex = -1;
    protected int flashingImageIndex = -1;
    protected int afterImageIndex = -1;
    protected int afterZeroBeginIndex = 0;
    /**
     * displayDelayFrameCount is the minimum wait, in frames, after the flash ends and after the
     * level reaches 0; frameCount bounds the buffers as described above.
     */
    public static int displayDelayFrameCount = 3;
    public static int frameCount = 2;

    /**
     * Sorts one frame into the before, flash or after buffer according to the flash level and the
     * phase markers, and switches to STATE_DATA_OK once a usable after frame follows the flash by
     * enough frames. Frames without a face or detect info are dropped without advancing index;
     * frames with too much blur or movement still drive the phase logic but are not stored as
     * before or after samples.
     */
    public void addFrame(Bundle di, FaceFrame ff) {
        if (state != STATE_COLLOCECT_DATA) {
            debugLog("addFrame state != STATE_COLLOCECT_DATA:" + state);
            return;
        }
        if (di == null || ff == null || ff.facesDetected() <= 0 || ff.getDetectInfo() == null) {
            debugLog("addFrame di == null || ff == null || ff.facesDetected() <=0" + ff + ",di=" + di);
            return;
        }
        // Gaussian blur above 1.0 or motion blur above 24 makes the frame unusable as a before or
        // after sample; flash frames are stored regardless of this flag.
        boolean blurOk = true;
        if (ff.getDetectInfo().getGaussianBlur() > 1.0f ||
                ff.getDetectInfo().getMotionBlur() > 24.0f) {
            debugLog("addFrame blur too much, blurThreshold=1.0, motionThreshold=24.0");
            blurOk = false;
        }

        // Movement is the Manhattan distance between the previous and current face centres and
        // fails when it exceeds 10% of the face width. Example: a 200 px wide face allows 20 px,
        // so a shift of 12 px across and 9 px down (21) is rejected.
        int move = 0;
        if (lastFaceSize != null) {
            move = Math.abs(lastFaceSize.centerX() - ff.getDetectInfo().getFaceSize().centerX()) + Math.abs(lastFaceSize.centerY() - ff.getDetectInfo().getFaceSize().centerY());
        }
        boolean moveOk = true;
        float MOVING_THRESHOLD = 0.1f;
        if (move > ff.getDetectInfo().getFaceSize().width() * MOVING_THRESHOLD) {
            debugLog("addFrame move too much, lastFaceSize=" + lastFaceSize + ", faceSize=" + ff.getDetectInfo().getFaceSize() + ", MOVING_THRESHOLD=" + MOVING_THRESHOLD);
            moveOk = false;
        }

        debugLog("addFrame state=" + state
                + ",index=" + index
                + ", flashing=" + flashing
                + " brightness=" + ff.getDetectInfo().getBrightness()
                + ",gaussianBlur=" + ff.getDetectInfo().getGaussianBlur()
                + ", motionBlur=" + ff.getDetectInfo().getMotionBlur()
                + ", facesDetected=" + ff.facesDetected()
                + ", move=" + move
                + ",ff.getDetectInfo().getLeftEyeRect()" + ff.getDetectInfo().getLeftEyeRect());
        // Updated for every frame that gets this far, including blurred or moving ones, so each
        // movement test compares neighbouring frames.
        lastFaceSize = ff.getDetectInfo().getFaceSize();

        // Always true here, since the method returned unless collecting: the display info gains
        // the current flash level and a timestamp and both history lists grow.
        if (state != STATE_ANALYSING) {
            di.putFloat(KEY_ALPHA, flashing);
            di.putLong(KEY_TIME, System.currentTimeMillis());
            displayInfoList.add(di);
            faceInfoList.add(ff);
        }

        if (state == STATE_COLLOCECT_DATA) {
            LogUtil.d("addFrame, index=" + index + ", flashing=" + flashing + ",ff.getDetectInfo().getLeftEyeRect()" + ff.getDetectInfo().getLeftEyeRect());
            // Before phase. The first frame with the flash fully on and both eye rects non-empty
            // closes it: if no steady before frame was stored, this flash-on frame becomes the
            // before sample when it is steady, and startFlashIndex takes the index of the last
            // before frame. Until then each frame replaces the single stored before frame.
            if (startFlashIndex < 0) {
                if (flashing >= 1 && ff.getDetectInfo() != null
                        && ff.getDetectInfo().getLeftEyeRect() != null && ff.getDetectInfo().getLeftEyeRect().height() > 0 && ff.getDetectInfo().getLeftEyeRect().width() > 0
                        && ff.getDetectInfo().getRightEyeRect() != null && ff.getDetectInfo().getRightEyeRect().height() > 0 && ff.getDetectInfo().getRightEyeRect().width() > 0) {
                    debugLog("addFrame, beforeEndIndex=" + index);
                    if (beforeList.size() == 0) {
                        if (blurOk && moveOk) {
                            beforeImageIndex = index;
                            beforeList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
                            debugLog("addFrame before last");
                        }
                    }
                    // If no earlier frame reached the branch below and this one is unsteady,
                    // beforeImageIndex is still -1, so startFlashIndex stays -1 and the next frame
                    // enters this branch again.
                    startFlashIndex = beforeImageIndex;
                } else {
                    // Frames with the flash not yet on, or with an empty eye rect, advance
                    // beforeImageIndex even when they are too blurred to be stored.
                    beforeImageIndex = index;
                    if (blurOk && moveOk) {
                        beforeList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
                        debugLog("addFrame before");
                    }
                    // With frameCount 2 this keeps only the newest stored before frame.
                    while (beforeList.size() > frameCount - 1) {
                        beforeList.remove(beforeList.size() - 1);
                    }
                }
            } else if (endFlashIndex < 0) {
                // Flash phase. The first frame after the level drops below 1 with both eyes found
                // closes it, and endFlashIndex takes the index of the last stored flash frame.
                // Frames during the flash, and frames whose eye rects are empty, replace the
                // single stored flash frame without any blur or movement check.
                if (flashing < 1 && ff.getDetectInfo() != null
                        && ff.getDetectInfo().getLeftEyeRect() != null && ff.getDetectInfo().getLeftEyeRect().height() > 0 && ff.getDetectInfo().getLeftEyeRect().width() > 0
                        && ff.getDetectInfo().getRightEyeRect() != null && ff.getDetectInfo().getRightEyeRect().height() > 0 && ff.getDetectInfo().getRightEyeRect().width() > 0) {
                    debugLog("addFrame, flashEndIndex=" + index);
                    // Only when no flash frame was stored at all does this frame, already past the
                    // flash, serve as the flash sample.
                    if (flashingList.size() == 0) {
                        flashingImageIndex = index;
                        flashingList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
                        debugLog("addFrame flash last");
                    }
                    endFlashIndex = flashingImageIndex;
                } else {
                    flashingImageIndex = index;
                    flashingList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
                    debugLog("addFrame flash");
                    while (flashingList.size() > frameCount - 1) {
                        flashingList.remove(flashingList.size() - 1);
                    }
                }
            } else {
                // After phase. Frames with a partial level between 0 and 1 are skipped here but
                // still advance index.
                if (flashing <= 0) {
                    if (afterZeroBeginIndex < 0) {
                        afterZeroBeginIndex = index;
                    }
                    // Waits at least as many frames after the flash as the flash lasted, or
                    // displayDelayFrameCount frames, whichever is reached first. Example:
                    // startFlashIndex 10 and endFlashIndex 14 give a 4 frame flash, so index 17
                    // already passes through the second test.
                    if ((index - endFlashIndex) >= (endFlashIndex - startFlashIndex) || (index - endFlashIndex) >= displayDelayFrameCount) {
                        // Finishing also needs more than displayDelayFrameCount frames since the
                        // level first reached 0, and both eye rects present. Example:
                        // afterZeroBeginIndex 15 makes index 19 the first that can finish.
                        if ((index - afterZeroBeginIndex) > displayDelayFrameCount && ff.getDetectInfo() != null
                                && ff.getDetectInfo().getLeftEyeRect() != null && ff.getDetectInfo().getLeftEyeRect().height() > 0 && ff.getDetectInfo().getLeftEyeRect().width() > 0
                                && ff.getDetectInfo().getRightEyeRect() != null && ff.getDetectInfo().getRightEyeRect().height() > 0 && ff.getDetectInfo().getRightEyeRect().width() > 0) {
                            debugLog("addFrame, afterEndIndex=" + index);
                            // If no steady after frame was buffered yet, this one is used;
                            // afterImageIndex falls back to the current index when it is unsteady.
                            // The state change then stops collection, and the message tells the
                            // callback that analysis is about to start.
                            if (afterList.size() == 0) {
                                if (blurOk && moveOk) {
                                    afterImageIndex = index;
                                    afterList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
                                    debugLog("addFrame after last");
                                }
                            }
                            if (afterImageIndex < 0) {
                                afterImageIndex = index;
                            }
                            state = STATE_DATA_OK;
                            if (callback != null) {
                                callback.onMessage(MSG_STATE_DATA_OK);
                            }
                        }
                    }
                    // Each steady zero-level frame is pushed as an after candidate, including the
                    // one that has just finished collection, and the buffer keeps the two newest
                    // entries.
                    if (blurOk && moveOk) {
                        afterList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
                        debugLog("addFrame after");
                    }
                    while (afterList.size() > frameCount) {
                        afterList.remove(afterList.size() - 1);
                    }
                }
            }
            // index counts only frames handled while collecting, so all phase distances are in
            // accepted frames, not camera frames.
            index += 1;
        }
    }

    /**
     * Override the brightness fields read by isBrightnessOK and by the thresholds in
     * searchDiffRect and checkFlash; analyse replaces each with the chosen frame's detected
     * brightness whenever that buffer yields a frame.
     */
    public void setFlashBrightness(float brigntness) {
        flashBrightness = brigntness;
    }

    public void setBeforeBrightnes(float brigntness) {
        beforeBrightness = brigntness;
    }
    public void setAfterBrightnes(float brigntness) {
        afterBrightness = brigntness;
    }


    /**
     * Difference clamped at zero, used to keep only brightening: 130 minus 100 gives 30, 100 minus
     * 130 gives 0.
     */
    public int sub2zero(int a, int b) {
        if (a >= b) {
            return a - b;
        }
        return 0;
    }


    /**
     * Debug only: writes the frame's face image as PNG to a path whose facerect, leyerect and
     * reyerect placeholders are replaced by the face and eye rect coordinates.
     */
    protected void saveFrameImage(final String path, FaceFrame ff) {
        if (Setting.DEBUG) {
            final String imagePath = path;
            Rect faceRect = ff.getFaceSize();
            Rect leftEyeRect = ff.getDetectInfo().getLeftEyeRect();
            Rect rigthEyeRect = ff.getDetectInfo().getRightEyeRect();
            FileUtil.save(imagePath
                            .replace("facerect", faceRect.left + "|" + faceRect.top + "|" + faceRect.right + faceRect.bottom)
                            .replace("leyerect", leftEyeRect.left + "|" + leftEyeRect.top + "|" + leftEyeRect.right + leftEyeRect.bottom)
                            .replace("reyerect", rigthEyeRect.left + "|" + rigthEyeRect.top + "|" + rigthEyeRect.right + rigthEyeRect.bottom),
                    BitmapUtil.toBytes(FaceImageUtil.getImageFromFaceFrame(ff), Bitmap.CompressFormat.PNG, 100));
        }
    }


    /**
     * Returns the given subdirectory under a fixed storage root when it can be created and
     * written, else under Environment.getExternalStorageDirectory, else null. The mkdirs result is
     * not checked; the isDirectory and canWrite tests decide.
     */
    protected String getBaseDir(String dir) {
        String path = "/sdcard/" + dir;
        File dirFile = new File(path);
        dirFile.mkdirs();
        if (!dirFile.isDirectory() || !dirFile.canWrite()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir;
            dirFile = new File(path);
            dirFile.mkdirs();
            if (!dirFile.isDirectory() || !dirFile.canWrite()) {
                return null;
            }
        }
        return path;
    }

    /**
     * Detected brightness of the before, flash and after frames chosen by analyse, or values given
     * through the setters; they select thresholds in searchDiffRect and checkFlash and are
     * reported in the result bundle.
     */
    protected float beforeBrightness = 0;
    protected float flashBrightness = 0;
    protected float afterBrightness = 0;


    /**
     * Runs on the analysis thread. For each buffer it locates both pupils in every buffered frame
     * and keeps the frame whose left pupil rect is tallest, with its eye search rects and
     * brightness; ties keep the earlier, that is newer, frame. The six search rects are then
     * copied into the composite inputBitmap, checkFlash scores it, and the elapsed time is stored
     * for getAnalyseUseTime.
     */
    public int[] analyse() {
        long analyseStartTime = System.currentTimeMillis();
        analyseUseTime = 0;
        debugLog("analyse");
        // Set here as well, so a direct call outside doDetect also stops further collection.
        state = STATE_ANALYSING;

        FaceFrame beforeFaceFrame = null;
        Bitmap beforeImage = null;
        Rect beforeLeftEyeRect = null;
        Rect beforeRightEyeRect = null;

        Rect beforeLeftPupilRect = null;
        Rect beforeRightPupilRect = null;
        int beforeLeftPupilRectHei = -1;

        for (FlashFrame flashFrame : beforeList) {
            FaceFrame faceFrame = flashFrame.getFaceFrame();
            debugLog("beforeList faceFrame.flashBrightness=" + faceFrame.getDetectInfo().getBrightness());
            if (faceFrame == null || faceFrame.facesDetected() <= 0) {
                continue;
            }
            Bitmap image = FaceImageUtil.getImageFromFaceFrame(faceFrame);

            //check pupil before flash
            int leftEyeRectExpend = estimatePupilMinWidth(faceFrame.getDetectInfo().getLeftEyeRect());
            // The search area is the detected eye rect stretched up and down by half its height
            // and clamped to the image; both eyes use the left eye's value. Example: a 20 px tall
            // eye rect grows by 10 px on each side.
            Rect leftEyeRect1 = ajustSearchRect(faceFrame.getDetectInfo().getLeftEyeRect(), leftEyeRectExpend, image.getHeight());

            Rect rightEyeRect1 = ajustSearchRect(faceFrame.getDetectInfo().getRightEyeRect(), leftEyeRectExpend, image.getHeight());

            // Clipping to the face rect keeps the stretched area inside the face.
            shrinkRect(leftEyeRect1, faceFrame.getDetectInfo().getFaceSize());
            shrinkRect(rightEyeRect1, faceFrame.getDetectInfo().getFaceSize());
            Rect leftPupilRect = null;
            leftPupilRect = searchPupilRect(image, leftEyeRect1, leftEyeRectExpend);
            Rect rightPupilRect = searchPupilRect(image, rightEyeRect1, leftEyeRectExpend);

            // Up to two refinements: when the pupil sits against one side of its search area,
            // adjustEyeRect shifts the area, which is clipped and searched again. An empty pupil
            // rect or an unmoved area ends the loop.
            int retryCount = 2;
            for (int i = 0; i < retryCount; i++) {
                if (adjustEyeRect(leftEyeRect1, leftPupilRect)) {
                    shrinkRect(leftEyeRect1, faceFrame.getDetectInfo().getFaceSize());
                    leftPupilRect = searchPupilRect(image, leftEyeRect1, leftEyeRectExpend);
                } else {
                    break;
                }
            }
            for (int i = 0; i < retryCount; i++) {
                if (adjustEyeRect(rightEyeRect1, rightPupilRect)) {
                    shrinkRect(rightEyeRect1, faceFrame.getDetectInfo().getFaceSize());
                    rightPupilRect = searchPupilRect(image, rightEyeRect1, leftEyeRectExpend);
                } else {
                    break;
                }
            }

            // Only the left pupil height decides which frame of the buffer is used; the right eye
            // results are taken from the same frame.
            if (leftPupilRect.height() > beforeLeftPupilRectHei) {
                beforeLeftPupilRect = leftPupilRect;
                beforeLeftPupilRectHei = leftPupilRect.height();


                beforeBrightness = faceFrame.getDetectInfo().getBrightness();
                beforeImage = image;
                beforeLeftEyeRect = leftEyeRect1;
                beforeRightEyeRect = rightEyeRect1;
                beforeFaceFrame = faceFrame;
                beforeLeftPupilRect = leftPupilRect;
                beforeRightPupilRect = rightPupilRect;
            }
        }
        debugLog("beforeLeftPupilRect=" + beforeLeftPupilRect);
        debugLog("beforeRightPupilRect=" + beforeRightPupilRect);
        debugLog("beforeLeftEyeRect=" + beforeLeftEyeRect);
        debugLog("beforeRightEyeRect=" + beforeRightEyeRect);

        FaceFrame flashingFaceFrame = null;
        Bitmap flashingImage = null;
        Rect flashingLeftEyeRect = null;
        Rect flashingRightEyeRect = null;

        Rect flashingLeftPupilRect = null;
        Rect flashingRightPupilRect = null;
        int flashingLeftPupilRectHei = -1;
        // Same selection for the flash buffer; flashBrightness comes from the chosen frame.
        for (FlashFrame flashFrame : flashingList) {
            FaceFrame faceFrame = flashFrame.getFaceFrame();
            debugLog("flashingList faceFrame.flashBrightness=" + faceFrame.getDetectInfo().getBrightness());
            if (faceFrame == null || faceFrame.facesDetected() <= 0) {
                continue;
            }
            Bitmap image = FaceImageUtil.getImageFromFaceFrame(faceFrame);

            int leftEyeRectExpend = estimatePupilMinWidth(faceFrame.getDetectInfo().getLeftEyeRect());
            Rect leftEyeSearchRect = ajustSearchRect(faceFrame.getDetectInfo().getLeftEyeRect(), leftEyeRectExpend, image.getHeight());

            Rect rightEyeSearchRect = ajustSearchRect(faceFrame.getDetectInfo().getRightEyeRect(), leftEyeRectExpend, image.getHeight());

            shrinkRect(leftEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
            shrinkRect(rightEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
            Rect leftPupilRect = null;
            leftPupilRect = searchPupilRect(image, leftEyeSearchRect, leftEyeRectExpend);
            Rect rightPupilRect = searchPupilRect(image, rightEyeSearchRect, leftEyeRectExpend);

            int retryCount = 2;
            for (int i = 0; i < retryCount; i++) {
                if (adjustEyeRect(leftEyeSearchRect, leftPupilRect)) {
                    shrinkRect(leftEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
                    leftPupilRect = searchPupilRect(image, leftEyeSearchRect, leftEyeRectExpend);
                } else {
                    break;
                }
            }
            for (int i = 0; i < retryCount; i++) {
                if (adjustEyeRect(rightEyeSearchRect, rightPupilRect)) {
                    shrinkRect(rightEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
                    rightPupilRect = searchPupilRect(image, rightEyeSearchRect, leftEyeRectExpend);
                } else {
                    break;
                }
            }

            if (leftPupilRect.height() > flashingLeftPupilRectHei) {
                flashingFaceFrame = faceFrame;
                flashingImage = image;
                flashingLeftEyeRect = leftEyeSearchRect;
                flashingRightEyeRect = rightEyeSearchRect;
                flashingLeftPupilRect = leftPupilRect;
                flashingRightPupilRect = rightPupilRect;
                flashingLeftPupilRectHei = leftPupilRect.height();
                flashBrightness = faceFrame.getDetectInfo().getBrightness();
            }
        }
        debugLog("flashingLeftPupilRect=" + flashingLeftPupilRect);
        debugLog("flashingRightPupilRect=" + flashingRightPupilRect);
        debugLog("flashingLeftEyeRect=" + flashingLeftEyeRect);
        debugLog("flashingRightEyeRect=" + flashingRightEyeRect);

        FaceFrame afterFaceFrame = null;
        Bitmap afterImage = null;
        Rect afterLeftEyeRect = null;
        Rect afterRightEyeRect = null;

        Rect afterLeftPupilRect = null;
        Rect afterRightPupilRect = null;
        int afterLeftPupilRectHei = -1;


        // Same selection for the after buffer; afterBrightness comes from the chosen frame.
        for (FlashFrame flashFrame : afterList) {
            FaceFrame faceFrame = flashFrame.getFaceFrame();
            debugLog("afterList faceFrame.flashBrightness=" + faceFrame.getDetectInfo().getBrightness());
            if (faceFrame == null || faceFrame.facesDetected() <= 0) {
                continue;
            }
            Bitmap image = FaceImageUtil.getImageFromFaceFrame(faceFrame);

            int leftEyeRectExpend = estimatePupilMinWidth(faceFrame.getDetectInfo().getLeftEyeRect());
            Rect leftEyeSearchRect = ajustSearchRect(faceFrame.getDetectInfo().getLeftEyeRect(), leftEyeRectExpend, image.getHeight());

            Rect rightEyeSearchRect = ajustSearchRect(faceFrame.getDetectInfo().getRightEyeRect(), leftEyeRectExpend, image.getHeight());

            shrinkRect(leftEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
            shrinkRect(rightEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
            Rect leftPupilRect = null;

            leftPupilRect = searchPupilRect(image, leftEyeSearchRect, leftEyeRectExpend);
            Rect rightPupilRect = searchPupilRect(image, rightEyeSearchRect, leftEyeRectExpend);

            int retryCount = 2;
            for (int i = 0; i < retryCount; i++) {
                if (adjustEyeRect(leftEyeSearchRect, leftPupilRect)) {
                    shrinkRect(leftEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
                    leftPupilRect = searchPupilRect(image, leftEyeSearchRect, leftEyeRectExpend);
                } else {
                    break;
                }
            }
            for (int i = 0; i < retryCount; i++) {
                if (adjustEyeRect(rightEyeSearchRect, rightPupilRect)) {
                    shrinkRect(rightEyeSearchRect, faceFrame.getDetectInfo().getFaceSize());
                    rightPupilRect = searchPupilRect(image, rightEyeSearchRect, leftEyeRectExpend);
                } else {
                    break;
                }
            }

            if (leftPupilRect.height() > afterLeftPupilRectHei) {
                afterFaceFrame = faceFrame;
                afterImage = image;
                afterLeftEyeRect = leftEyeSearchRect;
                afterRightEyeRect = rightEyeSearchRect;
                afterLeftPupilRect = leftPupilRect;
                afterRightPupilRect = rightPupilRect;
                afterLeftPupilRectHei = leftPupilRect.height();
                afterBrightness = faceFrame.getDetectInfo().getBrightness();
            }
        }

        debugLog("afterLeftPupilRect=" + afterLeftPupilRect);
        debugLog("afterRightPupilRect=" + afterRightPupilRect);
        debugLog("afterLeftEyeRect=" + afterLeftEyeRect);
        debugLog("afterRightEyeRect=" + afterRightEyeRect);


        if (beforeFaceFrame != null) {
            debugLog("beforeFrame, brightness=" + beforeFaceFrame.getDetectInfo().getBrightness()
                    + "faceSize=" + beforeFaceFrame.getDetectInfo().getFaceSize()
                    + ", motionBlur=" + beforeFaceFrame.getDetectInfo().getMotionBlur()
                    + ", gaussianBlur=" + beforeFaceFrame.getDetectInfo().getGaussianBlur()
                    + ", quality=" + beforeFaceFrame.getDetectInfo().getFaceQuality());
        } else {
            debugLog("beforeFrame is null, beforeList.size=" + beforeList.size());
        }

        if (flashingFaceFrame != null) {
            debugLog("flashingFaceFrame, brightness=" + flashingFaceFrame.getDetectInfo().getBrightness()
                    + "faceSize=" + flashingFaceFrame.getDetectInfo().getFaceSize()
                    + ", motionBlur=" + flashingFaceFrame.getDetectInfo().getMotionBlur()
                    + ", gaussianBlur=" + flashingFaceFrame.getDetectInfo().getGaussianBlur()
                    + ", quality=" + flashingFaceFrame.getDetectInfo().getFaceQuality());
        } else {
            debugLog("flashingFaceFrame is null, flashingList.size=" + flashingList.size());
        }

        if (afterFaceFrame != null) {
            debugLog("afterFaceFrame, brightness=" + afterFaceFrame.getDetectInfo().getBrightness()
                    + "faceSize=" + afterFaceFrame.getDetectInfo().getFaceSize()
                    + ", motionBlur=" + afterFaceFrame.getDetectInfo().getMotionBlur()
                    + ", gaussianBlur=" + afterFaceFrame.getDetectInfo().getGaussianBlur()
                    + ", quality=" + afterFaceFrame.getDetectInfo().getFaceQuality());
        } else {
            debugLog("afterFaceFrame is null, afterList.size=" + afterList.size());
        }

        // The composite is built from the eye search areas, not the pupil rects, so checkFlash
        // locates the pupils again in each band; a buffer without a usable frame leaves its bands
        // transparent.
        inputBitmap = createInputImage(beforeImage, beforeLeftEyeRect, beforeRightEyeRect, flashingImage, flashingLeftEyeRect, flashingRightEyeRect, afterImage, afterLeftEyeRect, afterRightEyeRect);
        int[] result = checkFlash(inputBitmap);

        analyseUseTime = System.currentTimeMillis() - analyseStartTime;

        return result;
    }

    /**
     * Shifts the eye search rect by two fifths of its height toward the side the pupil almost
     * touches, testing top, bottom, left and right in turn, and reports whether any shift
     * happened. Example: a 30 px tall rect gives a 12 px step, so a pupil 3 px below the top
     * (under 6) with 15 px spare below (over 12) moves the rect up by 12.
     */
    private boolean adjustEyeRect(Rect eyeRect1, Rect pupilRect1) {
        boolean adjust = false;
        // An empty rect, which searchPupilRect returns on failure, never causes a shift.
        if (eyeRect1.width() <= 0 || eyeRect1.height() <= 0 || pupilRect1.width() <= 0 || pupilRect1.height() <= 0) {
            return adjust;
        }
        debugLog("adjustEyeRect=" + eyeRect1 + ",pupilRect" + pupilRect1);
        int ajMar = eyeRect1.height() * 2 / 5;
        if (pupilRect1.top - eyeRect1.top < ajMar / 2 && eyeRect1.bottom - pupilRect1.bottom > ajMar) {
            eyeRect1.offset(0, ajMar * -1);
            adjust = true;
        } else {
            adjust = false;
        }
        // Each test sees the rect as already moved by the earlier ones, so vertical and horizontal
        // shifts can combine in one call.
        if (pupilRect1.top - eyeRect1.top > ajMar && eyeRect1.bottom - pupilRect1.bottom < ajMar / 2) {
            eyeRect1.offset(0, ajMar);
            adjust = true;
        }
        if (pupilRect1.left - eyeRect1.left < ajMar / 2 && eyeRect1.right - pupilRect1.right > ajMar) {
            eyeRect1.offset(ajMar * -1, 0);
            adjust = true;
        }
        if (pupilRect1.left - eyeRect1.left > ajMar && eyeRect1.right - pupilRect1.right < ajMar / 2) {
            eyeRect1.offset(ajMar, 0);
            adjust = true;
        }
        if (adjust) {
            debugLog("after adjusted=" + eyeRect1 + ",pupilRect" + pupilRect1);
        }
        return  adjust;
    }

    /**
     * Scores the composite: finds a pupil in each of the six bands, aligns each before and after
     * pupil with the matching flash pupil, searches the brightening spot, maps it into the flash
     * band and checks it is bright there. result[0] and result[1] are the left and right
     * before-versus-flash checks, result[2] and result[3] the after-versus-flash checks.
     */
    public int[] checkFlash(Bitmap inputImage) {
        debugLog("checkFlash=============20161014");
        debugLog("beforeBrightness=" + beforeBrightness + ", flashBrightness=" + flashBrightness + ", afterBrightness=" + afterBrightness);
        int[] result = new int[] {0, 0, 0, 0};

        boolean imageDebug = Setting.DEBUG;
        if (imageDebug && inputImage != null) {
            byte[] pngbytes = BitmapUtil.toBytes(inputImage, Bitmap.CompressFormat.PNG, 100);
            FileUtil.save("/sdcard/ff/input" + sessionName + ".png", pngbytes);
            byte[] jpegbytes = BitmapUtil.toBytes(inputImage, Bitmap.CompressFormat.JPEG, 95);
            FileUtil.save("/sdcard/ff/input" + sessionName + ".jpg", jpegbytes);
        }

        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        // Bands are equal slices of the composite height in the order createInputImage draws them:
        // left before, flash, after, then right before, flash, after. The expected pupil width is
        // 12/30 of a band; a 240 px tall composite gives 40 px bands and minWidth 16.
        int oneHeight = height / 6;
        int minWidth = oneHeight * 12 / 30;

        Rect beforeLeftPupilRect = searchPupilRect(inputImage, new Rect(0, 0, width - 1, oneHeight - 1), minWidth);
        Rect flashingLeftPupilRect = searchPupilRect(inputImage, new Rect(0, oneHeight * 1, width - 1, oneHeight * 2 - 1), minWidth);
        Rect afterLeftPupilRect = searchPupilRect(inputImage, new Rect(0, oneHeight * 2, width - 1, oneHeight * 3 - 1), minWidth);
        Rect beforeRightPupilRect = searchPupilRect(inputImage, new Rect(0, oneHeight * 3, width - 1, oneHeight * 4 - 1), minWidth);
        Rect flashingRightPupilRect = searchPupilRect(inputImage, new Rect(0, oneHeight * 4, width - 1, oneHeight * 5 - 1), minWidth);
        Rect afterRightPupilRect = searchPupilRect(inputImage, new Rect(0, oneHeight * 5, width - 1, oneHeight * 6 - 1), minWidth);
        debugLog("o beforeLeftPupilRect=" + beforeLeftPupilRect);
        debugLog("o beforeRightPupilRect=" + beforeRightPupilRect);
        debugLog("o flashingLeftPupilRect=" + flashingLeftPupilRect);
        debugLog("o flashingRightPupilRect=" + flashingRightPupilRect);
        debugLog("o afterLeftPupilRect=" + afterLeftPupilRect);
        debugLog("o afterRightPupilRect=" + afterRightPupilRect);

        // alignPupil rewrites both rects it receives, so the flash rects are copied first and the
        // after pairing starts from the flash pupils as found.
        Rect oFlashingLeftPupilRect = new Rect(flashingLeftPupilRect);
        Rect oFlashingRightPupilRect = new Rect(flashingRightPupilRect);
        // When both rects were found, alignment gives each pair equal size, which searchDiffRect
        // requires; the before rect is passed first, so the spot comes back in before-band
        // coordinates.
        alignPupil(inputImage, beforeLeftPupilRect, inputImage, flashingLeftPupilRect);
        alignPupil(inputImage, beforeRightPupilRect, inputImage, flashingRightPupilRect);
        debugLog("alignPupil beforeLeftPupilRect=" + beforeLeftPupilRect);
        debugLog("alignPupil beforeRightPupilRect=" + beforeRightPupilRect);
        debugLog("alignPupil flashingLeftPupilRect=" + flashingLeftPupilRect);
        debugLog("alignPupil flashingRightPupilRect=" + flashingRightPupilRect);

        Rect leftBFSpotRect = searchDiffRect(inputImage, beforeLeftPupilRect, inputImage, flashingLeftPupilRect);
        Rect rightBFSpotRect = searchDiffRect(inputImage, beforeRightPupilRect, inputImage, flashingRightPupilRect);
        // offsetRect moves the spot by the offset between the aligned before and flash rects,
        // giving the same spot inside the flash band, where checkSpotRect tests its brightness.
        Rect leftBFFlashSpotRect = offsetRect(leftBFSpotRect, beforeLeftPupilRect, flashingLeftPupilRect);
        Rect rightBFFlashSpotRect = offsetRect(rightBFSpotRect, beforeRightPupilRect, flashingRightPupilRect);
        debugLog("searchDiffRect leftBFSpotRect=" + leftBFSpotRect);
        debugLog("searchDiffRect rightBFSpotRect=" + rightBFSpotRect);
        debugLog("searchDiffRect leftBFFlashSpotRect=" + leftBFFlashSpotRect);
        debugLog("searchDiffRect rightBFFlashSpotRect=" + rightBFFlashSpotRect);

        alignPupil(inputImage, afterLeftPupilRect, inputImage, oFlashingLeftPupilRect);
        alignPupil(inputImage, afterRightPupilRect, inputImage, oFlashingRightPupilRect);
        debugLog("alignPupil oFlashingLeftPupilRect=" + oFlashingLeftPupilRect);
        debugLog("alignPupil oFlashingRightPupilRect=" + oFlashingRightPupilRect);
        debugLog("alignPupil afterLeftPupilRect=" + afterLeftPupilRect);
        debugLog("alignPupil afterRightPupilRect=" + afterRightPupilRect);

        Rect leftAFSpotRect = searchDiffRect(inputImage, afterLeftPupilRect, inputImage, oFlashingLeftPupilRect);
        Rect rightAFSpotRect = searchDiffRect(inputImage, afterRightPupilRect, inputImage, oFlashingRightPupilRect);
        Rect leftAFFlashSpotRect = offsetRect(leftAFSpotRect, afterLeftPupilRect, oFlashingLeftPupilRect);
        Rect rightAFFlashSpotRect = offsetRect(rightAFSpotRect, afterRightPupilRect, oFlashingRightPupilRect);
        debugLog("searchDiffRect leftAFSpotRect=" + leftAFSpotRect);
        debugLog("searchDiffRect rightAFSpotRect=" + rightAFSpotRect);
        debugLog("searchDiffRect leftAFFlashSpotRect=" + leftAFFlashSpotRect);
        debugLog("searchDiffRect rightAFFlashSpotRect=" + rightAFFlashSpotRect);

        // Debug comparison image: for each pair drawCompareRect writes the reference patch, the
        // flash patch below it and their clamped difference below that.
        if (imageDebug && inputImage != null) {
            Bitmap compareImage = Bitmap.createBitmap(width * 3 / 2, oneHeight * 5, Bitmap.Config.ARGB_8888);
            drawCompareRect(inputImage, compareImage, beforeLeftPupilRect, flashingLeftPupilRect, 0, 0);
            drawCompareRect(inputImage, compareImage, beforeRightPupilRect, flashingRightPupilRect, width / 2, 0);
            drawCompareRect(inputImage, compareImage, afterLeftPupilRect, oFlashingLeftPupilRect, 0, oneHeight * 6 / 5);
            drawCompareRect(inputImage, compareImage, afterRightPupilRect, oFlashingRightPupilRect, width / 2, oneHeight * 6 / 5);
            byte[] cbytes = BitmapUtil.toBytes(compareImage, Bitmap.CompressFormat.PNG, 100);
            FileUtil.save("/sdcard/ff/compare" + sessionName + ".png", cbytes);
        }

        // A flag is set only when searchDiffRect found a spot and that spot, moved into the flash
        // band, passes checkSpotRect with the threshold chosen by the flash brightness.
        if (leftBFSpotRect == null || leftBFSpotRect.width() <= 0 || leftBFSpotRect.width() <= 0) {
            debugLog("checkSpotRect =" + leftBFSpotRect);
        } else {
            int flashThreshold = (flashBrightness > 130) ? brightWhiteThreshold : whiteThreshold;
            if (checkSpotRect(leftBFFlashSpotRect, inputImage, flashThreshold, minWidth)){
                result[0] = 1;
            }
        }
        if (rightBFSpotRect == null || rightBFSpotRect.width() <= 0 || rightBFSpotRect.width() <= 0) {
            debugLog("checkSpotRect =" + rightBFSpotRect);
        } else {
            int flashThreshold = (flashBrightness > 130) ? brightWhiteThreshold : whiteThreshold;
            if (checkSpotRect(rightBFFlashSpotRect, inputImage, flashThreshold, minWidth)){
                result[1] = 1;
            }
        }
        if (leftAFSpotRect == null || leftAFSpotRect.width() <= 0 || leftAFSpotRect.width() <= 0) {
            debugLog("checkSpotRect =" + leftAFSpotRect);
        } else {
            int flashThreshold = (flashBrightness > 130) ? brightWhiteThreshold : whiteThreshold;
            if (checkSpotRect(leftAFFlashSpotRect, inputImage, flashThreshold, minWidth)){
                result[2] = 1;
            }
        }
        if (rightAFSpotRect == null || rightAFSpotRect.width() <= 0 || rightAFSpotRect.width() <= 0) {
            debugLog("checkSpotRect =" + rightAFSpotRect);
        } else {
            int flashThreshold = (flashBrightness > 130) ? brightWhiteThreshold : whiteThreshold;
            if (checkSpotRect(rightAFFlashSpotRect, inputImage, flashThreshold, minWidth)){
                result[3] = 1;
            }
        }

        debugLog("result=[left before=" + result[0] + ", right before=" + result[1] + ", left after=" + result[2] + ", right after=" + result[3] + "]");

        // Debug markers are drawn into the composite itself, so in debug mode getInputBitmap
        // returns the marked image.
        if (Setting.DEBUG) {
            Canvas canvas = new Canvas(inputImage);
            drawPupilSpotLine(canvas, new Rect(0, 0, width, oneHeight), beforeLeftPupilRect, leftBFSpotRect);
            drawPupilSpotLine(canvas, new Rect(0, oneHeight, width, oneHeight * 2), flashingLeftPupilRect, leftAFFlashSpotRect);
            drawPupilSpotLine(canvas, new Rect(0, oneHeight * 2, width, oneHeight * 3), afterLeftPupilRect, leftAFSpotRect);
            drawPupilSpotLine(canvas, new Rect(0, oneHeight * 3, width, oneHeight * 4), beforeRightPupilRect, rightBFSpotRect);
            drawPupilSpotLine(canvas, new Rect(0, oneHeight * 4, width, oneHeight * 5), flashingRightPupilRect, rightBFFlashSpotRect);
            drawPupilSpotLine(canvas, new Rect(0, oneHeight * 5, width, oneHeight * 6), afterRightPupilRect, rightAFSpotRect);

            byte[] resultBytes = BitmapUtil.toBytes(inputImage, Bitmap.CompressFormat.PNG, 100);
            FileUtil.save("/sdcard/ff/result" + sessionName + ".png", resultBytes);
        }

        // Runs after every check, but writes nothing unless everSaveImageHistory has been set
        // false.
        saveImageHistory();
        return result;
    }

    /**
     * Clips eyeRect to the bitmap, drops right columns while their top pixel is opaque black and
     * bottom rows while their left pixel is, copies the remaining pixels row by row and writes the
     * trimmed rect back into eyeRect. Null input or an area smaller than one pixel returns null.
     */
    private int[] getEyeRectPixels(Bitmap bm, Rect eyeRect) {
        if (bm == null || eyeRect == null) {
            return null;
        }
        Rect ajRect = new Rect(eyeRect);
        Rect imageRect = new Rect(0, 0, bm.getWidth() - 1, bm.getHeight() - 1);
        shrinkRect(ajRect, imageRect);

        if (ajRect.width() < 1 || ajRect.height() < 1) {
            debugLog("getEyeRectPixels eyeRect.width() < 1 || eyeRect.height() < 1" + ajRect);
            return null;
        }

        Rect pupilRect = new Rect();

        int top = ajRect.top;
        for (top = ajRect.right; top >= ajRect.left; top --) {
            if (bm.getPixel(top, ajRect.top) == Color.BLACK) {
                ajRect.right -= 1;
            } else {
                break;
            }
        }
        for (top = ajRect.bottom; top >= ajRect.top; top --) {
            if (bm.getPixel(ajRect.left, top) == Color.BLACK) {
                ajRect.bottom -= 1;
            } else {
                break;
            }
        }

        int[] copyPixels = new int[ajRect.width() * ajRect.height()];
        bm.getPixels(copyPixels, 0, ajRect.width(), ajRect.left, ajRect.top, ajRect.width(), ajRect.height());
        eyeRect.set(ajRect);
        return copyPixels;
    }

    /**
     * Translates rect by the offset between the top-left corners of rect1 and rect2. A null or
     * empty rect is returned as it is, so a failed search stays failed. Example: a spot at
     * (12,5)-(14,7) found against a rect at (3,0) maps to (14,47)-(16,49) when the flash rect
     * starts at (5,42).
     */
    private Rect offsetRect(Rect rect, Rect rect1, Rect rect2) {
        Rect baseFlashRect = rect;
        if (rect == null) {
            baseFlashRect = null;
        } else if (!rect.equals(new Rect())) {
            baseFlashRect = new Rect(rect);
            baseFlashRect.offset(rect2.left - rect1.left, rect2.top - rect1.top);
        }
        return baseFlashRect;
    }

    /**
     * Debug helper writing three stacked copies of a rect1-sized area into bm2 at the given
     * offset: the rect1 pixels, the rect2 pixels one patch height plus 3 below, and the
     * per-channel difference rect2 minus rect1 clamped at zero below that. Pixel pairs outside bm1
     * are skipped.
     */
    private void drawCompareRect(Bitmap bm1, Bitmap bm2, Rect rect1, Rect rect2, int offsetX, int offsetY) {
        if (rect1 != null && rect1.width() * rect1.height() > 0) {
            int height = rect1.height();
            int width = rect1.width();
            for (int x = 0; x < width; x ++) {
                for (int y = 0; y < height; y ++) {
                    if (rect1.left + x >= bm1.getWidth() || rect1.top + y >= bm1.getHeight()
                    || rect2.left + x >= bm1.getWidth() || rect2.top + y >= bm1.getHeight()) {
                        continue;
                    }
                    int b = bm1.getPixel(rect1.left + x, rect1.top + y);
                    int a = bm1.getPixel(rect2.left + x, rect2.top + y);
                    int diff = Math.abs(toGray(a) - toGray(b));
                    if (diff > 0) {
                        LogUtil.d("===(" + x +"," + y +") b=" + toGray(b) +",a=" + toGray(a) + ",diff=" + diff);
                    }
                    int color = 0xff000000;
                    color |= (sub2zero(Color.red(a), Color.red(b))) << 16;
                    color |= (sub2zero(Color.green(a), Color.green(b))) << 8;
                    color |= (sub2zero(Color.blue(a), Color.blue(b)));

                    bm2.setPixel(offsetX + x, offsetY + y, b);
                    bm2.setPixel(offsetX + x, offsetY + y + (height + 3), a);
                    bm2.setPixel(offsetX + x,offsetY + y + (height + 3) * 2,color);
                }
            }

        }
    }

    /**
     * Builds a bitmap six bands tall, each band as high as the tallest rect and as wide as the
     * widest, and copies each source rect unscaled to the top-left of its band: before-left,
     * flash-left, after-left, before-right, flash-right, after-right. Null rects become empty and
     * null images are skipped, so those bands stay transparent.
     */
    protected Bitmap createInputImage(Bitmap beforeFaceImage, Rect Rect1, Rect Rect2, Bitmap flashFaceImage, Rect oRect1, Rect oRect2, Bitmap flashAfterFaceImage, Rect Rect3, Rect Rect4) {
        if (Rect1 == null) {
            Rect1 = new Rect();
        }
        if (Rect2 == null) {
            Rect2 = new Rect();
        }
        if (oRect1 == null) {
            oRect1 = new Rect();
        }
        if (oRect2 == null) {
            oRect2 = new Rect();
        }
        if (Rect3 == null) {
            Rect3 = new Rect();
        }
        if (Rect4 == null) {
            Rect4 = new Rect();
        }
        int width = Math.max(Rect1.width(), Rect2.width());
        width = Math.max(width, oRect1.width());
        width = Math.max(width, oRect2.width());
        width = Math.max(width, Rect3.width());
        width = Math.max(width, Rect4.width());

        int height = Math.max(Rect1.height(), Rect2.height());
        height = Math.max(height, oRect1.height());
        height = Math.max(height, oRect2.height());
        height = Math.max(height, Rect3.height());
        height = Math.max(height, Rect4.height());

        // Example: search rects of 40×30 and 38×32 give bands 40 wide and 32 tall, so the
        // composite is 40×192.
        Bitmap inputImage = Bitmap.createBitmap(width, height * 6, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputImage);
        Rect inputRect = new Rect(0, 0, width, height);
        inputRect.right = Rect1.width();
        inputRect.bottom = inputRect.top + Rect1.height();
        if (beforeFaceImage != null) {
            canvas.drawBitmap(beforeFaceImage, Rect1, inputRect, null);
        }
        inputRect.top += height;
        inputRect.right = oRect1.width();
        inputRect.bottom = inputRect.top + oRect1.height();
        if (flashFaceImage != null) {
            canvas.drawBitmap(flashFaceImage, oRect1, inputRect, null);
        }
        inputRect.top += height;
        inputRect.right = Rect3.width();
        inputRect.bottom = inputRect.top + Rect3.height();
        if (flashAfterFaceImage != null) {
            canvas.drawBitmap(flashAfterFaceImage, Rect3, inputRect, null);
        }
        inputRect.top += height;
        inputRect.right = Rect2.width();
        inputRect.bottom = inputRect.top + Rect2.height();
        if (beforeFaceImage != null) {
            canvas.drawBitmap(beforeFaceImage, Rect2, inputRect, null);
        }
        inputRect.top += height;
        inputRect.right = oRect2.width();
        inputRect.bottom = inputRect.top + oRect2.height();
        if (flashFaceImage != null) {
            canvas.drawBitmap(flashFaceImage, oRect2, inputRect, null);
        }
        inputRect.top += height;
        inputRect.right = Rect4.width();
        inputRect.bottom = inputRect.top + Rect4.height();
        if (flashAfterFaceImage != null) {
            canvas.drawBitmap(flashAfterFaceImage, Rect4, inputRect, null);
        }
        return inputImage;
    }

    /**
     * Accepts a spot in the flash band when it is small, not much wider than tall, and bright.
     * Width above height + 2 fails, as does height above a third of minWidth (16 allows at most
     * 5). Bounds are inclusive, so a rect of width w covers w + 1 columns. It then passes if some
     * block of 2 columns by 3 rows averages at least the threshold, or the whole spot does;
     * threshold 38 needs a block sum of 228.
     */
    protected boolean checkSpotRect(Rect spotRect, Bitmap inputImage, int threshold, int minWidth) {
        debugLog("checkSpotRect, threshold=" + threshold);

        if (inputImage == null || spotRect == null || spotRect.width() <= 0 || spotRect.height() <= 0) {
            debugLog("bitmap=" + inputImage + ", spotRect=" + spotRect);
            return false;
        }
        if (inputImage.getWidth() < spotRect.right || inputImage.getHeight() < spotRect.bottom
                || spotRect.left < 0 || spotRect.top < 0) {
            debugLog("checkFlashRect=false spotRect=" + spotRect + ", bitmap.width=" + inputImage.getWidth() + ", bitmap.height=" + inputImage.getHeight());
            return false;
        }

        if (spotRect.width() > spotRect.height() + 2) {
            debugLog("spotRect.width() > spotRect.height()" + spotRect);
            return false;
        } else if (spotRect.height() > minWidth / 3) {
            debugLog("spotRect.width() > estimatePupilWidth / 3 || spotRect.height() > estimatePupilWidth / 3" + spotRect + ",estimatePupilWidth=" + minWidth);
            return false;
        }

        boolean isBrightEnough = true;
        long sumGray = 0;
        boolean findBrightSpot = false;
        int spotGray = 0;
        for (int x = spotRect.left; x <= spotRect.right; x ++) {
            for (int y = spotRect.top; y <= spotRect.bottom; y ++) {
                spotGray = toGray(inputImage.getPixel(x, y));

                sumGray += spotGray;
                // The block covers columns x and x+1 and rows y to y+2, so x and y stop early
                // enough to keep it inside the spot; only the first such block is recorded.
                if (!findBrightSpot && x <= spotRect.right - 1 && y <= spotRect.bottom - 2) {
                    if (toGray(inputImage.getPixel(x, y + 1))
                            + spotGray
                            + toGray(inputImage.getPixel(x, y + 2))
                            + toGray(inputImage.getPixel(x + 1, y))
                            + toGray(inputImage.getPixel(x + 1, y + 1))
                            + toGray(inputImage.getPixel(x + 1, y + 2)) >= threshold *6 ) {
                        findBrightSpot = true;
                        debugLog("findBrightSpot, x=" + x + ",y=" + y);
                    }
                }
            }
        }

        if (isBrightEnough) {
            long avrGray = sumGray / ((spotRect.width() +1)* (spotRect.height() +1));
            if (findBrightSpot) {
                isBrightEnough = true;
            } else if (avrGray < threshold) {
                debugLog("spotRect in flash image, average Gray" + avrGray + " < threshold:" + threshold + ", spotRect=" + spotRect);
                isBrightEnough = false;
            }
        }
        return isBrightEnough;
    }

    /**
     * Debug marker: blue for the pupil, green for the spot, each drawn by drawOuterLine as its
     * projection onto the band edges so the pixels themselves stay visible.
     */
    protected void drawPupilSpotLine(Canvas canvas, Rect lineRect, Rect pupilRect, Rect spotRect) {
        if (canvas == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);

        Paint pupilPaint = new Paint();
        pupilPaint.setColor(Color.BLUE);
        pupilPaint.setStyle(Paint.Style.STROKE);
        pupilPaint.setStrokeWidth(1.0f);

        if (pupilRect != null) {
            drawOuterLine(canvas, pupilRect, lineRect, pupilPaint);
        }

        if (spotRect != null) {
            drawOuterLine(canvas, spotRect, lineRect,paint);
        }
    }

    /**
     * Draws a zero-height and a zero-width rect: a line along the band's top edge spanning r's
     * columns and a line along its left edge spanning r's rows.
     */
    protected void drawOuterLine(Canvas c, Rect r, Rect lr, Paint p) {

        Rect tr = new Rect(r);
        tr.top = lr.top;
        tr.bottom = lr.top;
        c.drawRect(tr, p);


        Rect lrr = new Rect(r);
        lrr.left = lr.left;
        lrr.right = lr.left;
        c.drawRect(lrr, p);
    }


    /**
     * Guards saveImageHistory so it writes once; it starts true, so the method returns at once
     * until something sets it false.
     */
    protected boolean everSaveImageHistory = true;
    /**
     * Writes each collected frame as JPEG, named by session, position from 1 and the flash level
     * it was shown with, pairing faceInfoList and displayInfoList by position. Each bitmap is
     * recycled after saving, and an exception on one frame does not stop the rest.
     */
    protected void saveImageHistory() {
        if (faceInfoList == null || everSaveImageHistory) {
            return;
        }
        everSaveImageHistory = true;

        String baseDir = getBaseDir("ff/ih/");
        String fileName = sessionName;
        int detectIndex = 1;
        for (FaceFrame faceFrame : faceInfoList) {
            Bundle displayInfo = displayInfoList.get(detectIndex - 1);
            Bitmap faceImage = FaceImageUtil.getImageFromFaceFrame(faceFrame);
            try {
                if (faceImage != null) {
                    byte[] faceByte = BitmapUtil.toBytes(faceImage, Bitmap.CompressFormat.JPEG, 100);
                    String faceFile = baseDir + fileName + "_" + detectIndex++ + "_" + displayInfo.getFloat(KEY_ALPHA) +  ".jpeg";
                    if (!FileUtil.save(new File(faceFile), faceByte)) {
                        LogUtil.e("Save image history fail:" + faceFile);
                    }
                    faceImage.recycle();
                    faceImage = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes two pupil rects the same size and moves the larger one onto the best match of the
     * smaller one. The larger-area rect is padded to the larger width and height plus the search
     * margin, the smaller one to the larger width and height, both clamped to their bitmaps; the
     * smaller patch then slides over the padded area and the offset with the least summed gray
     * difference wins. Null or empty input leaves both rects untouched.
     */
    protected void alignPupil(Bitmap bitmap1, Rect pupilRect1, Bitmap bitmap2, Rect pupilRect2) {
        long alignPupilStartTime = System.currentTimeMillis();
        if (bitmap1 == null || bitmap2 == null || pupilRect1 == null || pupilRect2 == null
                || bitmap1.getWidth() * bitmap1.getHeight() <= 0
                || bitmap2.getWidth() * bitmap2.getHeight() <= 0
                || pupilRect1.width() <= 0 || pupilRect1.height() <= 0
                || pupilRect2.width() <= 0 || pupilRect2.height() <= 0) {
            LogUtil.d("bitmap1=" + bitmap1 + ", pupilRect1=" + pupilRect1 + ", bitmap2=" + bitmap2 + ", pupilRect2=" + pupilRect2);
            return;
        }

        // minWidth and minHeight take the larger of the two widths and of the two heights.
        int minWidth = 0;
        if (pupilRect1.width() > pupilRect2.width()) {
            minWidth = pupilRect1.width();
        } else {
            minWidth = pupilRect2.width();
        }
        int minHeight = 0;
        if (pupilRect1.height() > pupilRect2.height()) {
            minHeight = pupilRect1.height();
        } else {
            minHeight = pupilRect2.height();
        }

        int expendWidth = (int) (minWidth * searchExpendPixels);
        Rect iRect1 = null;
        Rect iRect2 = null;
        Bitmap iBitmap1 = null;
        // The rect with the larger area becomes the search area iRect1 with its bitmap; when
        // pupilRect2 is larger the bitmaps swap, so bitmap2 belongs to the smaller rect from here
        // on.
        if (pupilRect1.width() * pupilRect1.height() >= pupilRect2.width() * pupilRect2.height()) {
            iRect1 = new Rect(pupilRect1);
            iRect2 = new Rect(pupilRect2);
            iBitmap1 = bitmap1;
        } else {
            iRect1 = new Rect(pupilRect2);
            iRect2 = new Rect(pupilRect1);
            iBitmap1 = bitmap2;
            bitmap2 = bitmap1;
        }

        // Padding goes half to the left or top, at most the room to the image edge, and the rest
        // to the right or bottom, again clamped. Example: rects 10×8 and 8×8 give a 4 px margin;
        // the 10×8 rect grows to 14×12, the 8×8 one to 10×8, leaving 4 × 4 offsets to test.
        int expentLeft = minWidth + expendWidth - iRect1.width();
        expentLeft = Math.min(expentLeft / 2, iRect1.left);
        int expentRight = minWidth + expendWidth - iRect1.width() - expentLeft;
        expentRight = Math.min(expentRight, iBitmap1.getWidth() - 1 - iRect1.right);

        int expentTop = minHeight + expendWidth - iRect1.height();
        expentTop = Math.min(expentTop / 2, iRect1.top);
        int expentBottom = minHeight + expendWidth - iRect1.height() - expentTop;
        expentBottom = Math.min(expentBottom, iBitmap1.getHeight() - 1 - iRect1.bottom);

        iRect1.left -= expentLeft;
        iRect1.right += expentRight;
        iRect1.top -= expentTop;
        iRect1.bottom += expentBottom;

        // The expent variables are reused for the smaller rect, and the final step relies on them
        // holding the smaller rect's padding.
        expentLeft = minWidth - iRect2.width();
        expentLeft = Math.min(expentLeft / 2, iRect2.left);
        expentRight = minWidth - iRect2.width() - expentLeft;
        expentRight = Math.min(expentRight, bitmap2.getWidth() - 1 - iRect2.right);

        expentTop = minHeight - iRect2.height();
        expentTop = Math.min(expentTop / 2, iRect2.top);
        expentBottom = minHeight - iRect2.height() - expentTop;
        expentBottom = Math.min(expentBottom, bitmap2.getHeight() - 1 - iRect2.bottom);

        iRect2.left -= expentLeft;
        iRect2.right += expentRight;
        iRect2.top -= expentTop;
        iRect2.bottom += expentBottom;

        if (iRect2.width() * iRect2.height() <= 0) {
            LogUtil.d("targetRect Error" + iRect2 + ", targetBitmap rect=" +  new Rect(0, 0, bitmap2.getWidth() - 1, bitmap2.getHeight() - 1));
        }

        long minDiff = Long.MAX_VALUE;
        int minDiffX = 0;
        int minDiffY = 0;
        int searchWidthXCount = iRect1.width() - iRect2.width();
        int searchWidthYCount = iRect1.height() - iRect2.height();

        int[] destPixels = new int[iRect1.width() * iRect1.height()];
        iBitmap1.getPixels(destPixels, 0, iRect1.width(), iRect1.left, iRect1.top, iRect1.width(), iRect1.height());
        int[] sourcePixels = new int[iRect2.width() * iRect2.height()];
        bitmap2.getPixels(sourcePixels, 0, iRect2.width(), iRect2.left, iRect2.top, iRect2.width(), iRect2.height());
        // Exhaustive search over offsets from 0 up to, but not including, the size difference;
        // when the padded rects are equal in size no offset is tried and the match stays at offset
        // 0.
        for (int x = 0; x < searchWidthXCount; x ++) {
            for (int y = 0; y < searchWidthYCount; y ++) {
                long diffSum = rectDiff(destPixels, iRect1, x, y, sourcePixels, iRect2);
                if (diffSum < minDiff) {
                    minDiffX = x;
                    minDiffY = y;
                    minDiff = diffSum;
                }
            }
        }
        // Both branches restore the smaller rect to its pre-padding position using its padding,
        // and place the larger one at the matched offset plus that same padding with the smaller
        // rect's size.
        if (pupilRect1.width() * pupilRect1.height() >= pupilRect2.width() * pupilRect2.height()) {
            pupilRect2.left = iRect2.left + expentLeft;
            pupilRect2.right = iRect2.right - expentRight;
            pupilRect2.top = iRect2.top + expentTop;
            pupilRect2.bottom = iRect2.bottom - expentBottom;
            pupilRect1.left = minDiffX + iRect1.left + expentLeft;
            pupilRect1.right = pupilRect1.left + pupilRect2.width();
            pupilRect1.top = minDiffY + iRect1.top + expentTop;
            pupilRect1.bottom = pupilRect1.top + pupilRect2.height();
        } else {
            pupilRect1.left = iRect2.left + expentLeft;
            pupilRect1.right = iRect2.right - expentRight;
            pupilRect1.top = iRect2.top + expentTop;
            pupilRect1.bottom = iRect2.bottom - expentBottom;
            pupilRect2.left = minDiffX + iRect1.left + expentLeft;
            pupilRect2.right = pupilRect2.left + pupilRect1.width();
            pupilRect2.top = minDiffY + iRect1.top + expentTop;
            pupilRect2.bottom = pupilRect2.top + pupilRect1.height();
        }

        debugLog("alignPupil usetime=" + (System.currentTimeMillis() - alignPupilStartTime));
    }

    /**
     * Sum of absolute gray differences between the source patch and the same-sized window of the
     * destination patch starting at (xOffset, yOffset); both arrays are row-major with their rect
     * width as stride, so the window must fit inside destRect.
     */
    private long rectDiff(int[] destPixels, Rect destRect, int xOffset, int yOffset, int[] sourcePixels, Rect sourceRect) {
        long diffSum = 0;
        for (int x = 0; x < sourceRect.width(); x ++) {
            for (int y = 0; y < sourceRect.height(); y ++) {
                diffSum += Math.abs(
                        toGray(destPixels[x + xOffset + (y + yOffset) * destRect.width()])
                                - toGray(sourcePixels[sourceRect.width()*y + x]));
            }
        }
        return diffSum;
    }


    /**
     * Starts a spot search with the retry counter at 1.
     */
    private Rect searchDiffRect(Bitmap bitmap1, Rect pupilRect1, Bitmap bitmap2, Rect pupilRect2) {
        return searchDiffRect(bitmap1, pupilRect1, bitmap2, pupilRect2, 1);
    }

    /**
     * Looks for a small area that is brighter in the flash patch (pupilRect2) than in the
     * reference patch (pupilRect1) of the same size, and returns it in bitmap coordinates, or an
     * empty Rect on any failure. The patches must first match overall; the strongest brightening
     * near the middle then seeds a flood fill, the region is trimmed, searched again elsewhere
     * when degenerate or streak-shaped, and accepted only if its brightening beats a threshold set
     * by its contrast and edges.
     */
    private Rect searchDiffRect(Bitmap bitmap1, Rect pupilRect1, Bitmap bitmap2, Rect pupilRect2, int searchTimes) {
        if (searchTimes > 2) {
            debugLog("reachSearchTimes threshold:" + searchTimes);
            return new Rect();
        }
        long searchDiffRectStartTime = System.currentTimeMillis();
        if (bitmap1 == null || bitmap2 == null || pupilRect1 == null || pupilRect2 == null) {
            debugLog("bitmap1=" + bitmap1 + ", pupilRect1=" + pupilRect1 + ", bitmap2=" + bitmap2 + ", pupilRect2=" + pupilRect2);
            return new Rect();
        }
        if (pupilRect1.width() < minPupilRectWidth || pupilRect1.height() < minPupilRectWidth
                || pupilRect2.width() < minPupilRectWidth || pupilRect2.height() < minPupilRectWidth) {
            debugLog("pupilRect1.width() < minPupilRectWidth || pupilRect1.height() <  minPupilRectWidth || pupilRect2.width() < minPupilRectWidth || pupilRect2.height() < minPupilRectWidth, minPupilRectWidth" + minPupilRectWidth);
            return new Rect();
        }
        // alignPupil must have made the sizes equal, since the comparison below pairs pixels by
        // position.
        if (pupilRect1.width() != pupilRect2.width() || pupilRect1.height() != pupilRect2.height()) {
            debugLog("align before search, pupilRect1.width() != pupilRect2.width() || pupilRect1.height() != pupilRect2.height()" + pupilRect1 + pupilRect2);
            return new Rect();
        }

        // Patches whose centres lie more than two widths apart horizontally are not compared.
        if (Math.abs(pupilRect2.centerX() - pupilRect1.centerX() ) > pupilRect1.width() * 2) {
            debugLog("Math.abs(pupilRect2.centerX() - pupilRect1.centerX()) > Math.min(pupilRect1.width(), pupilRect2.width()) * 2 " + pupilRect1 + pupilRect2);
            return new Rect();
        }

        Rect iRect1 = null;
        Rect iRect2 = null;

        iRect1 = pupilRect1;
        iRect2 = pupilRect2;

        int width = iRect1.width();
        int height = iRect1.height();
        int[] tmpPixels = new int[iRect1.width() * iRect1.height()];
        bitmap1.getPixels(tmpPixels, 0, iRect1.width(), iRect1.left, iRect1.top, iRect1.width(), iRect1.height());
        int[] destPixels = new int[iRect2.width() * iRect2.height()];
        bitmap2.getPixels(destPixels, 0, iRect2.width(), iRect2.left, iRect2.top, iRect2.width(), iRect2.height());
        int[] sourcePixels = new int[tmpPixels.length];
        long totalDiff = 0;
        int grayDiffPointNum = 0;
        // Per-pixel tolerance: 20 normally, 48 when the flash frame is over 30 brighter than a
        // before brightness under 80.
        int pupilDiffGrayThreshold = this.pupilDiffGrayThreshold;
        if (flashBrightness - beforeBrightness > 30 && beforeBrightness < 80) {
            pupilDiffGrayThreshold = pupilDiffGrayThresholdDark;
        }
        // darkGray, the darkest gray in either patch, later lowers the required spot brightness
        // when the whole area is bright.
        int darkGray = Integer.MAX_VALUE;
        for (int x = 0; x < tmpPixels.length; x ++) {
            int grayFlash = toGray(destPixels[x]);
            int grayBefore = toGray(tmpPixels[x]);
            if (grayFlash < darkGray) {
                darkGray = grayFlash;
            }
            if (grayBefore < darkGray) {
                darkGray = grayBefore;
            }
            int grayDiff = Math.abs(grayFlash - grayBefore);
            totalDiff += grayDiff;
            if (grayDiff > pupilDiffGrayThreshold) {
                grayDiffPointNum ++;
            }
        }

        // The patches must match overall: the mean absolute difference may not exceed the
        // tolerance, and at most a quarter (a third in the dark case) of the pixels may differ by
        // more than it. Example: a 12×12 patch with tolerance 20 allows a total of 2880 and 36
        // differing pixels.
        if (totalDiff > pupilDiffGrayThreshold * width * height) {
            debugLog("totalDiff reach threshHold, totalDiff=" + totalDiff + ",threshold=" + pupilDiffGrayThreshold + pupilRect1 + pupilRect2);
            return new Rect();
        }

        int pupilDiffCountThreshold = width * height / 4;
        if (flashBrightness - beforeBrightness > 30 && beforeBrightness < 80) {
            pupilDiffCountThreshold = width * height / 3;
        }
        if (grayDiffPointNum > pupilDiffCountThreshold) {
            debugLog("totalDiftCount reach threshHold, totalDiftCount=" + grayDiffPointNum + ",grayDiffthreshold=" + pupilDiffGrayThreshold + ", countDiffthreshold=" + pupilDiffCountThreshold + pupilRect1 + pupilRect2);
            return new Rect();
        }



        // Bright runs at both ends of each row of the flash patch become INVALID_COLOR, which
        // reads as gray 0, so those pixels cannot produce brightening below.
        elimiateEdgeWhite(destPixels, width, height);
        // sourcePixels keeps the pixels before flash, tmpPixels becomes the brightening per pixel
        for (int x = 0; x < tmpPixels.length; x ++) {
            sourcePixels[x] = tmpPixels[x];
            totalDiff += Math.abs(toGray(destPixels[x]) - toGray(sourcePixels[x]));

            int diff = sub2zero(toGray(destPixels[x]), toGray(sourcePixels[x]));
            tmpPixels[x] = diff;
        }

        int maxDiffGrayPoint = -1;
        int maxDiffGrayValue = 0;
        int maxDiffGrayValueSum = 0;
        int maxDiffGrayValueSum2 = 0;
        int maxDiffFlash = 0;
        int maxDiffScore = 0;
        // a is the corner cut size, r half the longer side and origionX the middle column.
        // Example: a 12×9 patch gives a = 3, r = 6 and origionX = 6.
        int a = Math.min(width, height) / 3;
        int r = Math.max(width, height) / 2;
        int origionX = width / 2;

        if (origionX <=0) {
            origionX = 1;
        }

        // x stays within 1..width-2 and y within 1..height-3, so the window below, reaching x-1
        // and y+2, stays inside the patch.
        for (int x = 1; x < Math.min(width - 1, width); x ++) {
            for (int y = 1; y < Math.min(height - 2, height); y ++) {
                // skip the four corners
                if (x < a && y < a && x + y < a) {
                    continue;
                }
                if (x < a && y > height - a && x + height - y < a) {
                    continue;
                }
                if (x > width - a && y < a && width - x + y < a) {
                    continue;
                }
                if (x > width - a && y > height - a && width - x + height - y < a) {
                    continue;
                }

                // Mean brightening over a window of 2 columns (x-1 and x) by 4 rows (y-1 to y+2).
                int sum = tmpPixels[x - 1 + (y - 1) * width] + tmpPixels[x - 1 + width * y] + tmpPixels[x - 1 + (y + 1) * width] + tmpPixels[x - 1 + (y + 2) * width]
                        + tmpPixels[(y - 1) * width + x] + tmpPixels[width * y + x] + tmpPixels[(y + 1) * width + x] + tmpPixels[(y + 2) * width + x];
                sum /= 8;
                // score favours columns near the middle: at origionX it equals sum, r columns away
                // it drops to sum/3. Example: sum 30 and r 8 give 30 at the centre and 10 +
                // 30·2·4/24 = 20 four columns off.
                int score = sum/3 + sum  * 2 * Math.abs(r - Math.abs(x - origionX)) / (r * 3);
                int flash = toGray(destPixels[y * width + x]);
                if (x == 16 && y == 1) {
                    LogUtil.d("" + sum);
                }
                if (x == 16 && y == 4) {
                    LogUtil.d("" + sum);
                }

                // Strictly greater keeps the first best window; if no window scores above 0 the
                // row stays -1 and the search fails below.
                if (score > maxDiffScore) {
                    maxDiffGrayValue = sum;
                    maxDiffGrayValueSum2 = Math.max(Math.max(sum, tmpPixels[width * y + x]), tmpPixels[x - 1 + width * y]);
                    maxDiffGrayPoint = y;
                    maxDiffGrayValueSum = x;
                    maxDiffFlash = flash;
                    maxDiffScore = score;
                }
            }
        }


        if (maxDiffGrayPoint < 0 || maxDiffGrayValueSum < 0) {
            debugLog("cant find x & y");
            return new Rect();
        }
        Rect rect = new Rect(maxDiffGrayValueSum, maxDiffGrayPoint, maxDiffGrayValueSum, maxDiffGrayPoint);

        HashSet<Point> inPoint = new HashSet<Point>();
        // borderThreshold, the brightening a pixel needs to join the spot, is half the peak window
        // mean or half the strongest pixel next to the peak, and at least blackThreshold4 (13).
        int borderThreshold = Math.max(maxDiffGrayValue/2, blackThreshold4);
        borderThreshold = Math.max(borderThreshold, maxDiffGrayValueSum2/2);
        int startX = maxDiffGrayValueSum;
        int startY = maxDiffGrayPoint;
        // If the peak pixel itself is too weak, the fill starts from the pixel below, below-left
        // or left, all inside the peak window.
        if (tmpPixels[maxDiffGrayPoint * width + maxDiffGrayValueSum] <= borderThreshold) {
            if (tmpPixels[(maxDiffGrayPoint + 1) * width + maxDiffGrayValueSum] > borderThreshold) {
                startY = maxDiffGrayPoint + 1;
            } else if (tmpPixels[maxDiffGrayValueSum - 1 + (maxDiffGrayPoint + 1) * width] > borderThreshold) {
                startX = maxDiffGrayValueSum - 1;
                startY = maxDiffGrayPoint + 1;
            } else if (tmpPixels[maxDiffGrayValueSum - 1 + maxDiffGrayPoint * width] > borderThreshold) {
                startX = maxDiffGrayValueSum - 1;
            }
        }
        // The fill records visited pixels and grows rect to cover them; because Rect.union adds a
        // point as a corner, a single pixel yields width and height 0.
        expandRect(tmpPixels, width, height, startX, startY, inPoint, rect, borderThreshold);
        int xOffset = rect.left + iRect1.left;
        int yOffset = rect.top + iRect1.top;
        debugLog("maxDiff= " + maxDiffGrayValue + ", maxDiffFlashGray= " + maxDiffFlash + " at [" + maxDiffGrayValueSum + "," + maxDiffGrayPoint + "], resultRect=" + rect + "at (" +
                xOffset + "," + yOffset +  "), oRect=" + iRect1 + ",borderThreshold=" + borderThreshold);

        // A spot one pixel wide or tall is not accepted: reSearchDiffRect cuts it away and
        // searches the rest.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return reSearchDiffRect(bitmap1, pupilRect1, bitmap2, pupilRect2, rect, searchTimes);
        }


        if (rect.width() > 0 && rect.height() > 0) {
            // Edge trimming: outer columns up to the peak column are dropped while their
            // brightening over the spot's rows stays under 90% (85% for a 2 pixel wide spot) of
            // rows × borderThreshold, then rows likewise. Example: 4 rows and threshold 20 need a
            // column sum of 72.
            float rateWidth = rect.width() <= 1 ? 0.85f : 0.9f;
            int edgeWidth = (rect.height() + 1) * borderThreshold;
            for (int x = rect.left; x <= maxDiffGrayValueSum; x++) {
                int sum = 0;
                for (int y = rect.top; y <= rect.bottom; y++) {
                    sum += tmpPixels[y * width + x];
                }
                if (sum < edgeWidth * rateWidth) {
                    rect.left += 1;
                } else {
                    break;
                }
            }

            for (int x = rect.right; x >= maxDiffGrayValueSum; x--) {
                int sum = 0;
                for (int y = rect.top; y <= rect.bottom; y++) {
                    sum += tmpPixels[y * width + x];
                }
                if (sum < edgeWidth * rateWidth) {
                    rect.right -= 1;
                } else {
                    break;
                }
            }

            rateWidth = rect.height() <= 1 ? 0.85f : 0.9f;
            edgeWidth = (rect.width() + 1) * borderThreshold;
            for (int y = rect.top; y <= maxDiffGrayPoint; y++) {
                int sum = 0;
                for (int x = rect.left; x <= rect.right; x++) {
                    sum += tmpPixels[y * width + x];
                }
                if (sum < edgeWidth * rateWidth) {
                    rect.top += 1;
                } else {
                    break;
                }
            }

            for (int y = rect.bottom; y >= maxDiffGrayPoint; y--) {
                int sum = 0;
                for (int x = rect.left; x <= rect.right; x++) {
                    sum += tmpPixels[y * width + x];
                }
                if (sum < edgeWidth * rateWidth) {
                    rect.bottom -= 1;
                } else {
                    break;
                }
            }

            debugLog("resultRect after shrink=" + rect);
        }

        if (rect.width() <= 0 || rect.height() <= 0) {
            return reSearchDiffRect(bitmap1, pupilRect1, bitmap2, pupilRect2, rect, searchTimes);
        }


        // Streak test in pixels: a spot at least twice as wide as tall, or more than three times
        // as tall as wide, is not accepted; both patches are cut to the side of it with more room
        // and searched again. Example: 7 by 3 pixels gives ratio 2 and triggers the cut.
        if (rect.width() > 0 && rect.height() > 0) {
            if (rect.width() > rect.height()) {
                int r1 = (rect.width() + 1) / (rect.height() + 1);
                if (r1 >= 2) {
                    if (rect.height() + 1 > 1) {
                        Rect newPupilRect1 = new Rect(pupilRect1);
                        Rect newPupilRect2 = new Rect(pupilRect2);
                        if (rect.top > height - rect.bottom) {
                            newPupilRect1.bottom = newPupilRect1.top + rect.top + 1;
                            newPupilRect2.bottom = newPupilRect2.top + rect.top + 1;
                        } else {
                            newPupilRect1.top = newPupilRect1.top + rect.bottom + 1;
                            newPupilRect2.top = newPupilRect2.top + rect.bottom + 1;
                        }
                        debugLog("searchDiffRect again -- , newPuppilRect1=" + newPupilRect1);
                        return searchDiffRect(bitmap1, newPupilRect1, bitmap2, newPupilRect2);
                    }
                }
            } else {
                if (rect.height() + 1 > (rect.width() + 1) * 3) {
                    if (rect.width() + 1 > 1) {
                        Rect newPupilRect1 = new Rect(pupilRect1);
                        Rect newPupilRect2 = new Rect(pupilRect2);
                        if (rect.left > width - rect.right) {
                            newPupilRect1.right = newPupilRect1.left + rect.left + 1;
                            newPupilRect2.right = newPupilRect2.left + rect.left + 1;
                        } else {
                            newPupilRect1.left = newPupilRect1.left + rect.right + 1;
                            newPupilRect2.left = newPupilRect2.left + rect.right + 1;
                        }
                        debugLog("searchDiffRect again  | , newPuppilRect1=" +  newPupilRect1);
                        return searchDiffRect(bitmap1, newPupilRect1, bitmap2, newPupilRect2);
                    }
                }
            }
        }

        // Statistics over the spot with inclusive bounds: total brightening, pixel count,
        // reference and flash gray sums and the brightest reference and flash pixels.
        int spotX = rect.left;
        int spotY = 0;
        int rectPixelCount = 0;
        long totalGray2 = 0;
        long orignRectGray = 0;
        long flashRectGray = 0;
        int maxOriginGray = 0;
        int maxFlashGray = 0;
        while (spotX <= rect.right) {
            spotY = rect.top;
            while (spotY <= rect.bottom) {
                totalGray2 += tmpPixels[spotY * width + spotX];
                rectPixelCount += 1;
                int grayBefore = toGray(sourcePixels[spotY * width + spotX]);
                int grayAfter = toGray(destPixels[spotY * width + spotX]);
                orignRectGray += grayBefore;
                flashRectGray += grayAfter;
                maxOriginGray = grayBefore > maxOriginGray ? grayBefore : maxOriginGray;
                if (grayAfter > maxFlashGray) {
                    maxFlashGray = grayAfter;
                }
                spotY ++;
            }
            spotX ++;
        }


        // Ring statistics: in the flash patch the total, brightest and darkest gray and how many
        // ring pixels reach the spot's brightest value or 90% of it; in the reference patch the
        // darkest and brightest gray.
        int outerTotalGray = 0;
        int outerOriginTotalGray = 0;
        int outerBrightCount = 0;
        int outerGrayMax = Integer.MIN_VALUE;
        int outerPixelCount = 0;
        int outerGrayMax2 = 0;
        int outerOriginGrayMin = Integer.MAX_VALUE;
        int outerFlashGrayMin = Integer.MAX_VALUE;
        int outerOriginGrayMax = Integer.MIN_VALUE;
        // walk the one pixel ring around the spot
        for (int outerX = rect.left - 1; outerX <= rect.right + 1; outerX++) {
            for (int outerY = rect.top - 1; outerY <= rect.bottom + 1; outerY++) {
                if ((outerX == rect.left - 1 || outerX == rect.right + 1
                        || outerY == rect.top - 1 || outerY == rect.bottom + 1)
                        && outerY * width + outerX >= 0 && outerY * width + outerX < destPixels.length) {
                    int grayValue0 = toGray(destPixels[outerY * width + outerX]);
                    outerTotalGray += grayValue0;
                    outerPixelCount += 1;
                    if (grayValue0 > outerGrayMax) {
                        outerGrayMax = grayValue0;
                    }
                    if (grayValue0 < outerFlashGrayMin) {
                        outerFlashGrayMin = grayValue0;
                    }
                    if (grayValue0 >= maxFlashGray) {
                        outerBrightCount += 1;
                    }
                    if (grayValue0 >= maxFlashGray * 9 / 10) {
                        outerGrayMax2 += 1;
                    }

                    int grayValue1 = toGray(sourcePixels[outerY * width + outerX]);
                    outerOriginTotalGray += grayValue1;
                    if (grayValue1 < outerOriginGrayMin) {
                        outerOriginGrayMin = grayValue1;
                    }
                    if (grayValue1 > outerOriginGrayMax) {
                        outerOriginGrayMax = grayValue1;
                    }
                }
            }
        }

        debugLog("outerGrayMax=" + outerGrayMax + " maxFlashGray=" + maxFlashGray);
        int edgeGrayThrehold = blackThreshold4;
        // At least two of the four directions around the spot must show falling brightness in the
        // flash patch, with blackThreshold4 as the step per row or column.
        int edgeCount = checkSpotRectEdge(destPixels, width, height, rect, edgeGrayThrehold);
        if (edgeCount < 2) {
            debugLog("searchDiffRect checkSpotRectEdge failed " + rect);
            return new Rect();
        }

        // Fractions of spot border pixels brighter than their outside neighbour: by more than 1 in
        // the flash patch, by more than 3 in the reference patch.
        float checkflashEdge = checkEdges(destPixels, width, rect, 1);
        float flashEdgeRatio = (float)checkflashEdge;
        float checkOriginEdge = checkEdges(sourcePixels, width, rect, 3);
        float originEdgeRatio = (float) checkOriginEdge;
        int s2;
        // maxArgin marks an area that already had strong contrast before the flash (over 64
        // between its brightest pixel and the ring's darkest) and gained less from the flash than
        // that; the threshold is raised for it further down.
        int maxOriginDiff = Math.max(outerOriginGrayMax, maxOriginGray) - outerOriginGrayMin;
        boolean maxArgin = false;
        if (maxOriginDiff > 64) {
            if (maxOriginDiff > maxFlashGray - maxOriginGray) {
                maxArgin = true;
                debugLog("maxOriginDiff > maxFlashGray - maxOriginGray :" + maxOriginDiff + ">" + maxFlashGray + "-" + maxOriginGray);
            }
        }
        // When even the darkest pixel is bright, the peak and ring brightness are lowered:
        // darkGray 90 subtracts 58, darkGray 50 subtracts 42.
        if (darkGray > 80) {
            maxFlashGray += -((darkGray) - 32);
            outerGrayMax += -((darkGray) - 32);
        } else if (darkGray > 40) {
            maxFlashGray += -((darkGray) - 8);
            outerGrayMax += -((darkGray) - 8);
        }
        // wor marks a spot narrower than tall; for such spots the ring maximum is not adopted and
        // 8 is taken off instead.
        boolean wor = false;
        if (rect.width() < rect.height()) {
            if (rect.width() > 0) {
                wor = true;
            }
        }

        if (outerGrayMax > maxFlashGray && !wor) {
            debugLog("outerGrayMax > maxFlashGray");
            maxFlashGray = outerGrayMax;
        }

        if (wor) {
            maxFlashGray += -8;
        }

        // A peak clearly above its ring lowers the requirement: by 12 for a lead over 8, by 20 for
        // a lead over 30.
        if(maxFlashGray - outerGrayMax > 8) {
            debugLog("maxFlashGray - outerGrayMax > 8");
            if(maxFlashGray - outerGrayMax > 30) {
                debugLog("maxFlashGray - outerGrayMax > 32");
                maxFlashGray += -8;
            }
            maxFlashGray += -12;
        }
        // Strong edges, all four directions or over 0.74 of the border, lower it by 8 more.
        if (edgeCount == 4 || flashEdgeRatio > 0.74) {
            maxFlashGray += -8;
            debugLog("edgeCount == 4 || flashEdgeRatio > 0.74");
        }
        // Base threshold is a quarter of the adjusted peak brightness, one less with very sharp
        // edges (ratio above 0.874).
        s2 = maxFlashGray * 1/4;
        if (flashEdgeRatio > 0.874) {
            s2 -= 1;
            debugLog("flashEdgeRatio >= 0.875 :" + flashEdgeRatio);
        } else if (!(flashEdgeRatio > 0.625)) {
            // With weak edges (ratio at most 0.625) the base rises to 5/12 when two ring pixels
            // reach the spot's peak, three reach 90% of it, or the ring mean is at least 88% of
            // the spot mean, compared by cross-multiplying.
            if (outerBrightCount >= 2) {
                s2 = maxFlashGray * 5/12;
                debugLog("outerGreaterCount >= 2");
            } else if (outerGrayMax2 >= 3) {
                s2 = maxFlashGray * 5/12;
                debugLog("outerGreaterCount2 >= 3");
            } else if (outerTotalGray*rectPixelCount >= flashRectGray * outerPixelCount * 88 / 100) {
                s2 = maxFlashGray * 5/12;
                debugLog("outerTotalGray * rectPixelCount >= flashRectGray * outerPixelCount * 85 / 100");
            }
        }
        // maxArgin spots rise to half the peak when they are single pixels, well edged before the
        // flash, or wider than tall.
        if (maxArgin && (originEdgeRatio >= 0.625 || ( rect.width() <=1 && rect.height() <= 1))) {
            s2 = maxFlashGray * 6/12;
        }
        if (maxArgin && rect.width() > rect.height() && rect.height() > 0) {
            s2 = maxFlashGray * 6/12;

        }
        // The base never drops below blackThreshold4.
        s2 = Math.max(blackThreshold4, s2);
        // s1 grows with distance from the middle column, to 1.5 × s2 at r columns. Example: s2 20,
        // r 8 and a spot centre 4 columns off give 25.
        int s1 = s2 + (Math.abs(rect.centerX() - origionX)) * s2 / (r * 2);
        // The spot's mean brightening must reach s1, compared by multiplying out the pixel count.
        // Example: a 3×3 pixel spot with s1 25 needs a total of 225.
        if(totalGray2 < (rect.width() + 1) * (rect.height() + 1) * s1) {
            debugLog("searchDiffRect spotRect in diff image,totalGray=" + totalGray2 + " average Gray=" + totalGray2 / ((rect.width() +1)* (rect.height() +1)) + " < threshold:" + s1 + rect + ", orignRectGray=" + orignRectGray + ", flashRectGray" + flashRectGray);
            return new Rect();
        }

        debugLog("final resultRect=" + rect + ", oRect=" + pupilRect1);
        // Converts from patch to bitmap coordinates using the reference patch origin.
        rect.offset(pupilRect1.left, pupilRect1.top);
        debugLog("searchDiffRect usetime=" + (System.currentTimeMillis() - searchDiffRectStartTime));

        return rect;
    }

    /**
     * Cuts the found region away from both patches on the side where it lies closest to the patch
     * border, keeping the patches equal in size, and repeats the search on what is left. Example:
     * a single pixel at (2,3) in a 14×14 patch is 2 from the left and 3 from the top, so both
     * patches lose their left 3 columns.
     */
    private Rect reSearchDiffRect(Bitmap bitmap1, Rect pupilRect1, Bitmap bitmap2, Rect pupilRect2, Rect diffRect, int searchTimes) {

        debugLog("reSearchDiffRect" + diffRect);
        Rect newPupilRect1 = new Rect(pupilRect1);
        Rect newPupilRect2 = new Rect(pupilRect2);

        int topSpace = diffRect.top;
        int leftSpace = diffRect.left;
        int rightSpace = pupilRect1.width() - diffRect.right;
        int bottomSpace = pupilRect1.height() - diffRect.bottom;

        // Ties favour top, then left, then right, then bottom.
        if (topSpace <= leftSpace && topSpace <= rightSpace && topSpace <= bottomSpace) {
            newPupilRect1.top += diffRect.bottom + 1;
            newPupilRect2.top += diffRect.bottom + 1;
        } else {
            if (leftSpace <= rightSpace && leftSpace <= bottomSpace) {
                newPupilRect1.left += diffRect.right + 1;
                newPupilRect2.left += diffRect.right + 1;
            } else {
                if (rightSpace <= bottomSpace) {
                    newPupilRect1.right = newPupilRect1.left + diffRect.left;
                    newPupilRect2.right = newPupilRect2.left + diffRect.left;
                } else {
                    newPupilRect1.bottom = newPupilRect1.top + diffRect.top;
                    newPupilRect2.bottom = newPupilRect2.top + diffRect.top;
                }
            }
        }
        Rect resultRect = searchDiffRect(bitmap1, newPupilRect1, bitmap2, newPupilRect2, searchTimes);
        return resultRect;
    }

    /**
     * Ratio of rect border pixels (inclusive) that are brighter by more than diff than the outside
     * neighbour on each side they touch; a neighbour outside the array or marked INVALID_COLOR
     * counts as failure. Example: a 3×3 pixel rect has 8 border pixels, so 7 passing gives 0.875.
     * Null or empty input returns 0.
     */
    private float checkEdges(int[] destPixels, int width, Rect rect2, int diff) {
        if (destPixels == null || rect2 == null || rect2.width() < 1 || rect2.height() < 1) {
            return 0;
        }
        float okCount = 0;
        float totalCount = 0;
        int x = rect2.left;
        while (x <= rect2.right) {
            int y = rect2.top;
            while (y <= rect2.bottom) {
                if (x == rect2.left || x == rect2.right || y == rect2.top || y == rect2.bottom) {
                    totalCount += 1;
                    boolean result = true;
                    int p1 = y * width + x;
                    if (x == rect2.left) {
                        p1 = p1 - 1;
                        if (p1 < 0 || p1 >= destPixels.length
                                || destPixels[p1] == INVALID_COLOR
                                || toGray(destPixels[x + y * width]) <= toGray(destPixels[p1]) + diff) {
                            result = false;
                        }
                    }
                    p1 = y * width + x;
                    if (x == rect2.right) {
                        p1 = p1 + 1;
                        if (p1 < 0 || p1 >= destPixels.length
                                || destPixels[p1] == INVALID_COLOR
                                || toGray(destPixels[x + y * width]) <= toGray(destPixels[p1]) + diff) {
                            result = false;
                        }
                    }
                    p1 = y * width + x;
                    if (y == rect2.top) {
                        p1 = p1 - width;
                        if (p1 < 0 || p1 >= destPixels.length
                                || destPixels[p1] == INVALID_COLOR
                                || toGray(destPixels[x + y * width]) <= toGray(destPixels[p1]) + diff) {
                            result = false;
                        }
                    }
                    p1 = y * width + x;
                    if (y == rect2.bottom) {
                        p1 = p1 + width;
                        if (p1 < 0 || p1 >= destPixels.length
                                || destPixels[p1] == INVALID_COLOR
                                || toGray(destPixels[x + y * width]) <= toGray(destPixels[p1]) + diff) {
                            result = false;
                        }
                    }

                    if (result) {
                        okCount += 1;
                    }
                }
                y += 1;
            }
            x += 1;
        }


        float ratio = 0;
        if (totalCount == 0) {
            ratio = 0;
        } else {
            debugLog("okCount:"+ okCount + ", totalCount:" + totalCount);
            ratio = okCount / totalCount;
        }

        return ratio;
    }

    /**
     * Counts in how many of the four directions the brightness falls off from the spot in the
     * flash patch, returning 0 to 4. Column sums over the spot's rows and row sums over its
     * columns extend LINE_GAP pixels beyond the spot; positions outside the patch or crossing an
     * INVALID_COLOR pixel hold -1 and never count.
     */
    private int checkSpotRectEdge(int[] destPixels, int width, int height, Rect spotRect, int edgeWidth) {
        if (destPixels == null || spotRect == null || spotRect.width() < 1 || spotRect.height() < 1) {
            return 0;
        }

        final int LINE_GAP = 5;
        int centerX = spotRect.centerX();
        int centerY = spotRect.centerY();

        // Index i in horSum stands for column spotRect.left - LINE_GAP + i; verSum maps rows the
        // same way.
        int[] horSum = new int[spotRect.width() + LINE_GAP * 2 + 1];
        int[] verSum = new int[spotRect.height() + LINE_GAP * 2 + 1];
        for (int i = 0; i < horSum.length; i ++) {
            horSum[i] = -1;
        }
        for (int j=0; j < verSum.length; j ++) {
            verSum[j] = -1;
        }

        for (int x = spotRect.left - LINE_GAP; x <= spotRect.right + LINE_GAP; x ++) {
            if (x < 0 || x >= width) {
                continue;
            }

            horSum[x - (spotRect.left - LINE_GAP)] = 0;
            for (int y = spotRect.top; y <= spotRect.bottom; y ++) {
                if (y < 0 || y >= height) {
                    continue;
                }
                if (destPixels[x + y * width] == INVALID_COLOR) {
                    horSum[x - (spotRect.left - LINE_GAP)] = -1;
                    break;
                }

                horSum[x - (spotRect.left - LINE_GAP)] += toGray(destPixels[x + y * width]);
            }
        }

        for (int y = spotRect.top - LINE_GAP; y <= spotRect.bottom + LINE_GAP; y ++) {
            if (y < 0 || y >= height) {
                continue;
            }

            verSum[y - (spotRect.top - LINE_GAP)] = 0;
            for (int x = spotRect.left; x <= spotRect.right; x ++) {
                if (x < 0 || x >= width) {
                    continue;
                }

                if (destPixels[x + y * width] == INVALID_COLOR) {
                    verSum[y - (spotRect.top - LINE_GAP)] = -1;
                    break;
                }
                verSum[y - (spotRect.top - LINE_GAP)] += toGray(destPixels[x + y * width]);
            }
        }

        //adjust center point
        if (horSum[centerX - (spotRect.left - LINE_GAP) + 1] > horSum[centerX - (spotRect.left - LINE_GAP)]) {
            centerX = centerX + 1;
        } else if (horSum[centerX - (spotRect.left - LINE_GAP) -1] > horSum[centerX - (spotRect.left - LINE_GAP)]) {
            centerX = centerX - 1;
        }
        if (verSum[centerY - (spotRect.top - LINE_GAP) + 1] > verSum[centerY - (spotRect.top - LINE_GAP)]) {
            centerY = centerY + 1;
        } else if (verSum[centerY - (spotRect.top - LINE_GAP) -1] > verSum[centerY - (spotRect.top - LINE_GAP)]) {
            centerY = centerY - 1;
        }


        // The centre was first nudged one step toward a brighter neighbour column or row. Each
        // walk outward stops at the first edge: one drop larger than (pixels across) × edgeWidth,
        // two successive drops totalling over 1.2 times that, or CONTINUE_COUNT successive drops
        // of any size. Example: a 3 row spot with edgeWidth 13 needs a drop above 39 or a two-step
        // drop above 46.8.
        int result = 0;
        int edgeSumWidth = 0;
        int x = centerX - (spotRect.left - LINE_GAP);
        // The walk stops above index 1 so that x - 2 stays inside the array.
        while (x > 1) {
            if (horSum[x] >= 0 && horSum[x - 1]>=0 && horSum[x] - horSum[x - 1] > (spotRect.height() + 1 ) * edgeWidth) {
                edgeSumWidth ++;
                break;
            } else if (horSum[x] >= 0 && horSum[x - 1]>=0 && horSum[x - 2] >= 0 && horSum[x] - horSum[x - 1] > 0
                    && horSum[x - 1] - horSum[x - 2] > 0
                    && horSum[x] - horSum[x - 2] > (spotRect.height() + 1 ) * edgeWidth * 1.2) {
                edgeSumWidth ++;
                break;
            } else {
                int continueEdgeCount = 0;
                for (int y = x; y > x - CONTINUE_COUNT && y > 0; y --) {
                    if (horSum[y] >= 0 && horSum[y - 1] >= 0 && horSum[y] - horSum[y - 1] > 0) {
                        continueEdgeCount += 1;
                    }
                }

                if (continueEdgeCount == CONTINUE_COUNT) {
                    edgeSumWidth ++;
                    break;
                }
            }
            x --;
        }

        x = centerX - (spotRect.left - LINE_GAP);
        while (x < horSum.length - 2) {

            if (horSum[x] >= 0 && horSum[x + 1] >= 0 && horSum[x] - horSum[x + 1] > (spotRect.height() + 1 ) * edgeWidth) {
                edgeSumWidth ++;
                break;
            } else if (horSum[x] >= 0 && horSum[x + 1]>=0 && horSum[x + 2] >= 0 && horSum[x] - horSum[x + 1] > 0
                       && horSum[x + 1] - horSum[x + 2] > 0
                       && horSum[x] - horSum[x + 2] > (spotRect.height() + 1 ) * edgeWidth * 1.2) {
                edgeSumWidth ++;
                break;
            }  else {
                int continueEdgeCount = 0;
                for (int y = x; (y < x + CONTINUE_COUNT) && (y < horSum.length - 1); y ++) {
                    if (horSum[y] >= 0 && horSum[y + 1] >= 0 && horSum[y] - horSum[y + 1] > 0) {
                        continueEdgeCount += 1;
                    }
                }

                if (continueEdgeCount == CONTINUE_COUNT) {
                    edgeSumWidth ++;
                    break;
                }
            }
            x ++;
        }
        result += edgeSumWidth;

        // The row profile is walked the same way, up and then down, adding at most one edge per
        // direction.
        edgeSumWidth =0;
        x = centerY - (spotRect.top - LINE_GAP);
        while (x > 1) {
            if (verSum[x] >= 0 && verSum[x - 1]>=0 && verSum[x] - verSum[x - 1] > (spotRect.width() + 1 ) * edgeWidth) {
                edgeSumWidth ++;
                break;
            } else if (verSum[x] >= 0 && verSum[x - 1]>=0 && verSum[x - 2] >= 0 && verSum[x] - verSum[x - 1] > 0
                    && verSum[x - 1] - verSum[x - 2] > 0
                    && verSum[x] - verSum[x - 2] > (spotRect.width() + 1 ) * edgeWidth * 1.2) {
                edgeSumWidth ++;
                break;
            } else {
                int continueEdgeCount = 0;
                for (int y = x; y > x - CONTINUE_COUNT && y > 0; y --) {
                    if (verSum[y] >= 0 && verSum[y - 1] >= 0 && verSum[y] - verSum[y - 1] > 0) {
                        continueEdgeCount += 1;
                    }
                }

                if (continueEdgeCount == CONTINUE_COUNT) {
                    edgeSumWidth ++;
                    break;
                }
            }
            x --;
        }

        x = centerY - (spotRect.top - LINE_GAP);
        while (x < verSum.length - 2) {
            if (verSum[x] >= 0 && verSum[x + 1] >= 0 && verSum[x] - verSum[x + 1] > (spotRect.width() + 1 ) * edgeWidth) {
                edgeSumWidth ++;
                break;
            } else if (verSum[x] >= 0 && verSum[x + 1]>=0 && verSum[x + 2] >= 0 && verSum[x] - verSum[x + 1] > 0
                    && verSum[x + 1] - verSum[x + 2] > 0
                    && verSum[x] - verSum[x + 2] > (spotRect.width() + 1 ) * edgeWidth * 1.2) {
                edgeSumWidth ++;
                break;
            } else {
                int continueEdgeCount = 0;
                for (int y = x; (y < x + CONTINUE_COUNT) && (y < verSum.length - 1); y ++) {
                    if (verSum[y] >= 0 && verSum[y + 1] >= 0 && verSum[y] - verSum[y + 1] > 0) {
                        continueEdgeCount += 1;
                    }
                }

                if (continueEdgeCount == CONTINUE_COUNT) {
                    edgeSumWidth ++;
                    break;
                }
            }
            x ++;
        }
        result += edgeSumWidth;


        debugLog("borderDetectCount=" + result);
        return result;
    }

    /**
     * Mean gray of the array; INVALID_COLOR pixels count as 0, and null or empty input returns 0.
     */
    private int avgGray(int[] destPixels, int width, int height) {
        int avgGray = 0;
        if (destPixels == null || width <= 0 || height <= 0) {
            return avgGray;
        }
        long totalGray = 0;
        for (int x = 0; x < width; x ++) {
            for (int y = 0; y < height; y ++) {
                totalGray += toGray(destPixels[y * width + x]);
            }
        }

        avgGray = (int)(totalGray / (width  * height));
        return avgGray;
    }

    /**
     * Within each row, marks pixels from both ends as INVALID_COLOR while they are brighter than
     * 1.5 × the patch mean, stopping at the first darker pixel on each side. Example: mean 60
     * clears leading and trailing pixels above 90.
     */
    private void elimiateEdgeWhite(int[] destPixels, int width, int height) {
        if (destPixels == null || width <= 0 || height <= 0) {
            return;
        }

        int avgGray = avgGray(destPixels, width, height);
        int threshold = avgGray * 3 / 2;
        for (int y = 0; y < height; y ++) {
            for (int x = 0; x < width; x ++) {
                if (toGray(destPixels[y * width + x]) > threshold) {
                    destPixels[y * width + x] = INVALID_COLOR;
                } else {
                    break;
                }
            }

            for (int x = width - 1; x >= 0; x --) {
                if (toGray(destPixels[y * width + x]) > threshold) {
                    destPixels[y * width + x] = INVALID_COLOR;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Refines a rect around a point from an 11×11 window: pixels at least avgGray build column and
     * row sums, the largest rise within five steps left of the centre and the largest fall within
     * five steps right set left and right, and rows set top and bottom the same way. When both
     * extremes fall on the centre the axis stays unchanged; pixels in row or column 0 are ignored.
     */
    protected Rect searchSpotRect(int[] sourcePixels, int width, int height, int spotPointX, int spotPointY, int avgGray) {
        Rect rect = new Rect(spotPointX, spotPointY, spotPointX, spotPointY);
        int[] xsum = new int[11];
        int[] ysum = new int[11];
        for(int x =spotPointX -5; x <= spotPointX+5&& x < width; x++) {
            for (int y = spotPointY - 5; y <= spotPointY +5 && y < height; y++) {
                if(x <= 0 || y <=0) {
                    continue;
                }
                int flashGray = toGray(sourcePixels[y * width + x]);
                if(flashGray >= avgGray) {
                    xsum[x - spotPointX + 5] += flashGray;
                    ysum[y - spotPointY + 5] += flashGray;
                }
            }
        }

        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        int i = 0;
        int rmax = 0;
        int rmin = 0;
        for(i=0;i<5;i++) {
            int x1 = xsum[5-i] - xsum[5-i-1];
            if (x1 > max) {
                max = x1;
                rmax = 5 - i;
            }
            x1 = xsum[i+5+1] - xsum[i+5];
            if (x1 < min) {
                min = x1;
                rmin = i+5;
            }
        }
        if(rmin > rmax && rmin > 0 && rmax > 0) {
            rect.left += rmax - 5;
            rect.right += rmin - 5;
        }

        max = Integer.MIN_VALUE;
        min = Integer.MAX_VALUE;
        for(i=0;i<5;i++) {
            int y = ysum[5-i] - ysum[5-i-1];
            if(y > max) {
                max = y;
                rmax = 5 - i;
            }
            y = ysum[i+5+1] - ysum[i+5];
            if(y < min) {
                min = y;
                rmin = i+5;
            }
        }
        if(rmin > rmax && rmin > 0 && rmax > 0) {
            rect.top += rmax - 5;
            rect.bottom += rmin - 5;
        }

        return rect;
    }

    /**
     * Recursive 4-neighbour flood fill from (x, y) over pixels whose value exceeds threshold,
     * recording visited points in inPoint and growing rect to contain each accepted point after
     * its neighbours are done. Growth stops once the set exceeds 600 points, which also bounds the
     * recursion depth.
     */
    private void expandRect(int[] tmpPixels, int width, int height, int x, int y, HashSet<Point> inPoint, Rect rect, int threshold) {
        Point p = new Point(x, y);
        if (inPoint.contains(p)) {
            return;
        }
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return;
        }
        if (tmpPixels[y * width + x] <= threshold) {
            return;
        }
        inPoint.add(p);
        // The point that crosses the limit is recorded but not added to rect.
        if (inPoint.size() > 600) {
            return;
        }
        expandRect(tmpPixels, width, height, x - 1, y, inPoint, rect, threshold);
        expandRect(tmpPixels, width, height, x, y - 1, inPoint, rect, threshold);
        expandRect(tmpPixels, width, height, x + 1, y, inPoint, rect, threshold);
        expandRect(tmpPixels, width, height, x, y + 1, inPoint, rect, threshold);
        rect.union(x, y);
    }

    /**
     * Expected pupil size for an eye rect: half its height, or minPupilRectWidth when there is no
     * rect.
     */
    private int estimatePupilMinWidth(Rect rect) {
        return rect == null ? minPupilRectWidth : rect.height() / 2;
    }

    /**
     * Copies rawRect stretched by expend at top and bottom, clamped to 0 and imageHeight; columns
     * stay as they are and a null rect gives an empty one.
     */
    private Rect ajustSearchRect(Rect rawRect, int expend, int imageHeight) {
        Rect rect = null;
        if (rawRect != null) {
            rect = new Rect(rawRect);
            rect.top -= expend;
            if (rect.top < 0) {
                rect.top = 0;
            }
            rect.bottom += expend;
            if (rect.bottom > imageHeight) {
                rect.bottom = imageHeight;
            }
        } else {
            rect = new Rect();
        }
        return rect;
    }

    /**
     * 3×3 mean of the raw int values around (x, y), or the value itself on the border.
     */
    protected int guassianBlur2(int[] sourcePixels, int width, int height, int x, int y) {
        if (x <= 0 || x >= width - 1 || y <= 0 || y >= height - 1) {
            return sourcePixels[y * width + x];
        }
        int value = sourcePixels[x - 1 + (y - 1) * width] + sourcePixels[x - 1 + width * y] + sourcePixels[x - 1 + (y + 1) * width]
                + sourcePixels[(y - 1) * width + x] + sourcePixels[width * y + x] + sourcePixels[(y + 1) * width + x]
                + sourcePixels[x + 1 + (y - 1) * width] + sourcePixels[x + 1 + width * y] + sourcePixels[x + 1 + (y + 1) * width];
        value /= 9;
        return value;
    }

    /**
     * Turns the ARGB array in place into gray values smoothed by a 3×3 mean and sets the one-pixel
     * border to 255 so it never counts as dark. When the darkest interior gray exceeds 80, all
     * interior values shift down so that level would read 48. Returns the shift; example: darkest
     * gray 100 gives -52.
     */
    protected int gaussianToGray(int[] sourecePixels, int width, int height) {
        //gaussian blur
        int minGray = Integer.MAX_VALUE;
        int[] blurPixels = new int[sourecePixels.length];
        for (int x = 1; x < width - 1; x ++) {
            for (int y = 1; y < height - 1; y ++) {
                blurPixels[width * y + x] = (toGray(sourecePixels[x - 1 + (y - 1) * width]) + toGray(sourecePixels[x - 1 + width * y]) + toGray(sourecePixels[x - 1 + (y + 1) * width])
                        + toGray(sourecePixels[(y - 1) * width + x]) + toGray(sourecePixels[width * y + x]) + toGray(sourecePixels[(y + 1) * width + x])
                        + toGray(sourecePixels[x + 1 + (y - 1) * width]) + toGray(sourecePixels[x + 1 + width * y]) + toGray(sourecePixels[x + 1 + (y + 1) * width])) / 9;
                if (minGray > toGray(sourecePixels[width * y + x])) {
                    minGray = toGray(sourecePixels[width * y + x]);
                }
            }
        }

        int flig = 0;
        if (minGray > 80) {
            flig = (minGray - 48) * -1;
        }

        for (int x = 0; x < width; x ++) {
            for (int y = 0; y < height; y ++) {
                if (x == 0 ||y == 0 || x == width -1 || y == height - 1) {
                    sourecePixels[width * y + x] =  255;
                } else {
                    sourecePixels[width * y + x] =  blurPixels[width * y + x] + flig;
                }
            }
        }
        return flig;
    }



    /**
     * 3×3 mean gray around (x, y); border positions return toGray(0xffffff), which is 255.
     */
    protected int guassianBlur(int[] sourcePixels, int width, int height, int x, int y) {
        if (x <= 0 || x >= width - 1 || y <= 0 || y >= height - 1) {
            return toGray(0xffffff);
        }
        //gaussian blur
        int value = toGray(sourcePixels[x - 1 + (y - 1) * width]) + toGray(sourcePixels[x - 1 + width * y]) + toGray(sourcePixels[x - 1 + (y + 1) * width])
                + toGray(sourcePixels[(y - 1) * width + x]) + toGray(sourcePixels[width * y + x]) + toGray(sourcePixels[(y + 1) * width + x])
                + toGray(sourcePixels[x + 1 + (y - 1) * width]) + toGray(sourcePixels[x + 1 + width * y]) + toGray(sourcePixels[x + 1 + (y + 1) * width]);

        value /= 9;
        return value;
    }

    /**
     * Counts per column and per row, inside candRect less its one-pixel rim, the non-zero values
     * below threshold; destPixels uses the width of inputPupilRect as stride. Columns or rows with
     * more than raw such pixels reset to 0, then findLongestRange returns the longest run of
     * columns (vertical) or rows having more than zeroCount. The run is relative to candRect and
     * held in left and right.
     */
    protected Rect searchLongestBlackRange(int[] destPixels, Rect inputPupilRect, Rect candRect, boolean vertical, int threshold, int zeroCount, int raw) {
        int[] columnBlackCount = new int[inputPupilRect.width()];
        int[] rowBlackCount = new int[inputPupilRect.height()];
        for (int x = 1; x < candRect.width() - 1; x ++) {
            for (int y = 1; y < candRect.height() - 1; y ++) {
                int p = destPixels[candRect.left + x + (candRect.top + y) * inputPupilRect.width()];
                if (p != 0 && p < threshold) {
                    columnBlackCount[x] += 1;
                    rowBlackCount[y] += 1;
                }
            }
        }
        for (int x = 0; x < columnBlackCount.length; x ++) {
            if (columnBlackCount[x] > raw) {
                columnBlackCount[x] = 0;
            }
        }
        for (int y = 0; y < rowBlackCount.length; y ++) {
            if (rowBlackCount[y] > raw) {
                rowBlackCount[y] = 0;
            }
        }

        Rect result = null;
        if (vertical) {
            result = findLongestRange(columnBlackCount, zeroCount);
            LogUtil.d("++++findLongestRange(columnBlackCount, blackCountThreshold)" + result);
        } else {
            result = findLongestRange(rowBlackCount, zeroCount);
            LogUtil.d("++++findLongestRange(rowBlackCount, blackCountThreshold)" + result);
        }
        return result;
    }

    /**
     * Clamps rect in place so each side lies within rect1; if the two do not overlap the result
     * can end up inverted.
     */
    protected void shrinkRect(Rect rect, Rect rect1) {
        if (rect == null || rect1 == null) {
            return;
        }
        if (rect.left < rect1.left) {
            rect.left = rect1.left;
        }
        if (rect.right > rect1.right) {
            rect.right = rect1.right;
        }
        if (rect.top < rect1.top) {
            rect.top = rect1.top;
        }
        if (rect.bottom > rect1.bottom) {
            rect.bottom = rect1.bottom;
        }
    }

    /**
     * Sums toGray over candRect with inclusive bounds, using the width of inputPupilRect as row
     * stride; flat index 0 and indexes past the array are skipped.
     */
    protected long totalGray(int[] destPixels, Rect inputPupilRect, Rect candRect) {
        long totalGray = 0;
        for (int x = candRect.left; x <= candRect.right; x ++) {
            for (int y = candRect.top; y <= candRect.bottom; y ++) {
                int index = inputPupilRect.width() * y + x;
                if (index >= destPixels.length || index <= 0) {
                    continue;
                }
                totalGray += toGray(destPixels[index]);
            }
        }
        return totalGray;
    }

    /**
     * Finds a pupil as the crossing of the longest run of dark columns and the longest run of dark
     * rows. Columns are searched over the whole area, rows only in a strip around the column run.
     * Each search steps through darkening thresholds and falls back to brighter ones, keeping the
     * run whose length is closest to minWidth. Returns null for null input, an empty Rect on
     * failure, else the pupil in bitmap coordinates.
     */
    private Rect searchPupilRect(Bitmap inputImage, final Rect inputRect, int minWidth) {
        long searchPupilRectStartTime = System.currentTimeMillis();
        if (inputImage == null || inputRect == null) {
            return null;
        }
        Rect rect2 = new Rect(inputRect);
        Rect border = new Rect(0, 0, inputImage.getWidth() - 1, inputImage.getHeight() - 1);
        shrinkRect(rect2, border);

        // Composite bands are filled from their top-left corner, so transparent filler lies to the
        // right and below: columns are dropped while their top pixel is INVALID_COLOR and rows
        // while their left pixel is.
        int right = rect2.right;
        while (right >= rect2.left) {
            int gray = inputImage.getPixel(right, rect2.top);

            if (gray == INVALID_COLOR) {
                rect2.right -= 1;
            } else {
                break;
            }
            right = rect2.right;
        }
        for (int bottom = rect2.bottom; bottom >= rect2.top; bottom = rect2.bottom) {
            int gray = inputImage.getPixel(rect2.left, bottom);
            if (gray == INVALID_COLOR) {
                rect2.bottom -= 1;
            } else {
                break;
            }
        }

        if (rect2 == null || rect2.width() < minPupilRectWidth || rect2.height() <  minPupilRectWidth) {
            debugLog("eyeRect.width() < minPupilRectWidth || eyeRect.height() < minPupilRectWidth" + rect2);
            return new Rect();
        }
        Rect pupilRect = new Rect();
        int[] sourcePixels = new int[rect2.width() * rect2.height()];
        inputImage.getPixels(sourcePixels, 0, rect2.width(), rect2.left, rect2.top, rect2.width(), rect2.height());
        // From here sourcePixels hold smoothed gray values, not colours, which
        // searchLongestBlackRange compares with plain gray thresholds.
        gaussianToGray(sourcePixels, rect2.width(), rect2.height());


        Rect fRect = new Rect(0, 0, rect2.width(), rect2.height());
        int blackThreshold = 0;
        Rect vRect = new Rect();
        int searchRetryCount = 3;
        List vRects = new ArrayList();
        for (int sek = 0; sek < searchRetryCount; sek++) {//1: search column range with decreasing thresholds
            // Thresholds 18, 12 and 6; the run closest to minWidth is kept and the loop stops at
            // the first run strictly between 0.7 and 1.5 × minWidth, e.g. 12 to 23 columns for
            // minWidth 16. Runs longer than minWidth are saved in vRects for the containment
            // fallback below.
            int threshold = 18 - sek * 6;
            Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, fRect, true, threshold, minWidth / 4, minWidth * 2);
            if (Math.abs(vRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                vRect.set(tmpRect);
                blackThreshold = threshold;
            }
            if (tmpRect.width() > minWidth) {
                vRects.add(tmpRect);
            }
            if (tmpRect == null || (tmpRect.width() <= minWidth * 0.7 )
                    || (tmpRect.width() >= minWidth * 1.5)) {
                continue;
            } else {
                break;
            }
        }
        // Still outside 0.7 to 1.5 × minWidth: try blackThreshold1, 2 and 3 (64, 44, 25), again
        // keeping the closest run.
        if (vRect == null || (vRect.width() < minWidth * 0.7 )
                || (vRect.width() > minWidth * 1.5)) {
            Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, fRect, true, blackThreshold1, minWidth / 3, minWidth * 2);
            if (Math.abs(vRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                vRect.set(tmpRect);
                blackThreshold = blackThreshold1;
            }
            if (tmpRect.width() > minWidth) {
                vRects.add(tmpRect);
            }
            tmpRect = searchLongestBlackRange(sourcePixels, rect2, fRect, true, blackThreshold2, minWidth / 3, minWidth * 2);
            if (Math.abs(vRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                vRect.set(tmpRect);
                blackThreshold = blackThreshold2;
            }
            if (tmpRect.width() > minWidth) {
                vRects.add(tmpRect);
            }
            tmpRect = searchLongestBlackRange(sourcePixels, rect2, fRect, true, blackThreshold3, minWidth / 4, minWidth * 2);
            if (Math.abs(vRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                vRect.set(tmpRect);
                blackThreshold = blackThreshold3;
            }
            if (tmpRect.width() > minWidth) {
                vRects.add(tmpRect);
            }
        }

        // Outside 0.8 to 2 × minWidth: thresholds 72 to 96 in steps of 8, stopping at the first
        // run between 0.8 and 1.5 × minWidth.
        if (vRect == null || (vRect.width() < minWidth * 0.8 )
                || (vRect.width() > minWidth * 2)) {
            for (int sek = 0; sek < 4; sek++) {
                int threshold = blackThreshold1 + (sek + 1) * 8;//search for brighter eye
                Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, fRect, true, threshold, minWidth / 4, minWidth * 2);
                if (Math.abs(vRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                    vRect.set(tmpRect);
                }
                if (tmpRect.width() > minWidth) {
                    vRects.add(tmpRect);
                }
                if (tmpRect == null || (tmpRect.width() <= minWidth * 0.8 )
                        || (tmpRect.width() >= minWidth * 1.5)) {
                    continue;
                } else {
                    break;
                }
            }
        }

        // If still narrow and a threshold was adopted, raise it in steps of 4 up to +20 and take
        // the first run strictly between 1 and 1.5 × minWidth.
        if (vRect.width() < minWidth * 0.8 ) {
            if (blackThreshold > 0) {
                //search brighter pupil
                for (int sek = 0; sek < 5; sek++) {//2: search column rect for brighter eye
                    int threshold = blackThreshold + (sek +1)*4;
                    Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, fRect, true, threshold, minWidth / 4, minWidth * 2);
                    if (tmpRect == null || (tmpRect.width() <= minWidth * 1 ) || (tmpRect.width() >= minWidth * 1.5)) {
                        continue;
                    } else {
                        vRect.set(tmpRect);
                        break;
                    }
                }
            }
        }

        // Last column fallback: among the saved longer runs that contain the narrow one, take the
        // one closest to minWidth if it lies between 0.8 and 1.8 × minWidth.
        if (vRect.width() < minWidth * 0.8 ) {
            Rect maxRect = new Rect();
            for (Rect tmpRect : (List<Rect>)vRects) {
                if (tmpRect == null || tmpRect.width() <= minWidth * 0.8) {
                    continue;
                }
                if (vRect.left >= tmpRect.left && vRect.right <= tmpRect.right) {
                    if (Math.abs(maxRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                        maxRect.set(tmpRect);
                    }
                }
            }
            if (maxRect.width() > minWidth * 0.8 && maxRect.width() < minWidth * 1.8) {
                vRect.set(maxRect);
            }
        }

        if (vRect == null || vRect.width() < 2) {
            debugLog("columnRange == null || columnRange.width() < 2" + vRect);
            LogUtil.d("++++columnRange == null || columnRange.width() < 2" + vRect);
            return new Rect();
        }
        // Rows are searched only in a strip spanning the column run plus its own width on each
        // side, clipped to the area.
        Rect rect3 = new Rect(0, 0, rect2.width(), rect2.height());
        rect3.left = vRect.left - vRect.width();
        rect3.right = vRect.right + vRect.width();
        shrinkRect(rect3, new Rect(0, 0, rect2.width() - 1, rect2.height() - 1));

        Rect hRect = new Rect();
        blackThreshold = 0;
        int zeroCount = 0;
        float minRate = 256;
        for (int sek = 0; sek < 3; sek++) { //3: search horizontal rect for normal eye
            // Same 18, 12, 6 sequence for rows, accepting a run between 0.5 and 1.5 × minWidth;
            // zeroCount and blackThreshold remember what produced the kept run for the final
            // refinement.
            int threshold = 18 - sek * 6;
            Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, rect3, false, threshold, minWidth / 4, minWidth * 2);
            if (Math.abs(hRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                hRect.set(tmpRect);
                zeroCount = minWidth / 4;
                blackThreshold = threshold;
            }

            if (tmpRect == null || (tmpRect.width() <= minWidth * 0.5)
                    || (tmpRect.width() >= minWidth * 1.5)) {
                continue;
            } else {
                break;
            }
        }

        // Fallbacks 64, 44 and 25 allow up to max(2 × minWidth, 1.6 × column run) dark pixels per
        // row, and adopt a run only if totalGray over the block spanned by the column run and that
        // row run stays below 1.5 × threshold per pixel.
        if (hRect == null || (hRect.width() < minWidth * 0.5)
                || (hRect.width() > minWidth * 1.5)) {
            int searchWidth = Math.max(minWidth * 2, vRect.width() * 8 /5);
            Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, rect3, false, blackThreshold1, minWidth / 3, searchWidth);
            if (Math.abs(hRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                long total = totalGray(sourcePixels, rect2, new Rect(vRect.left, tmpRect.left, vRect.right, tmpRect.right));
                if (total < blackThreshold1 * 1.5 * (vRect.width() + 1)  * (tmpRect.width() + 1)) {
                    hRect.set(tmpRect);
                    blackThreshold = blackThreshold1;
                    zeroCount = minWidth / 3;
                }
            }
            tmpRect = searchLongestBlackRange(sourcePixels, rect2, rect3, false, blackThreshold2, minWidth / 3, searchWidth);
            if (Math.abs(hRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                long total = totalGray(sourcePixels, rect2, new Rect(vRect.left, tmpRect.left, vRect.right, tmpRect.right));
                if (total < blackThreshold2 * 1.5 * (vRect.width() + 1)  * (tmpRect.width() + 1)) {
                    hRect.set(tmpRect);
                    blackThreshold = blackThreshold2;
                    zeroCount = minWidth / 3;
                }
            }

            tmpRect = searchLongestBlackRange(sourcePixels, rect2, rect3, false, blackThreshold3, minWidth / 4, searchWidth);
            if (Math.abs(hRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                long total = totalGray(sourcePixels, rect2, new Rect(vRect.left, tmpRect.left, vRect.right, tmpRect.right));
                if (total < blackThreshold3 * 1.5 * (vRect.width() + 1)  * (tmpRect.width() + 1)) {
                    hRect.set(tmpRect);
                    blackThreshold = blackThreshold3;
                    zeroCount = minWidth / 4;
                }
            }

        }

        // Brighter row thresholds 80, 96 and 112 under the same block test, keeping the candidate
        // with the darkest mean and stopping at a run between 0.5 and 1.5 × minWidth.
        if (hRect == null || (hRect.width() < minWidth /3)
                || (hRect.width() > minWidth * 1.5)) {
            for (int sek = 0; sek < 3; sek++) { //4 search bigger horizontal for brighter pupil
                int threshold = blackThreshold1 + (sek + 1) * 16; //search for brighter eye
                Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, rect3, false, threshold, minWidth / 4, minWidth * 2);
                if (Math.abs(hRect.width() - minWidth) > Math.abs(tmpRect.width() - minWidth)) {
                    Rect grayRect = new Rect(vRect.left, tmpRect.left, vRect.right, tmpRect.right);
                    float total = totalGray(sourcePixels, rect2, new Rect(vRect.left, tmpRect.left, vRect.right, tmpRect.right));
                    float avgGray = total / ((grayRect.height() + 1) * (grayRect.width() + 1));
                    if (total < threshold * 1.5 * (vRect.width() + 1)  * (tmpRect.width() + 1) && avgGray < minRate) {
                        hRect.set(tmpRect);
                        zeroCount = minWidth / 4;
                        blackThreshold = threshold;
                        minRate = avgGray;
                    }
                }
                if (tmpRect != null && tmpRect.width() > minWidth * 0.5 && tmpRect.width() < minWidth * 1.5) {
                    break;
                }
            }
        }

        // Rows narrower than half minWidth: raise the threshold by 4 up to five times, only taking
        // runs that cover the current run's centre; one between 0.7 and 1.5 × minWidth ends the
        // search, shorter ones under 1.5 × minWidth replace it and the search continues.
        if (hRect.width() < minWidth * 0.5) {
            if (blackThreshold > 0) {
                //search brighter pupil
                for (int sek = 0; sek < 5; sek++) {// search row rect for brighter eye
                    int threshold = blackThreshold + (sek +1)*4;
                    Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, rect3, false, threshold, minWidth / 4, minWidth * 2);
                    if (tmpRect != null && (tmpRect.width() > minWidth * 0.7 )
                            && (tmpRect.width() < minWidth * 1.5) &&
                            tmpRect.left <= hRect.centerX() && tmpRect.right >= hRect.centerX()) {
                        hRect.set(tmpRect);
                        break;
                    } else{
                        if (tmpRect != null && tmpRect.left <= hRect.centerX() && tmpRect.right >= hRect.centerX()
                                && tmpRect.width() < minWidth * 1.5) {
                            hRect.set(tmpRect);
                        }
                    }
                }
            }
        }



        if (hRect == null || hRect.width() < 2) {
            debugLog("rowRange == null || rowRange.width() < 2" + hRect);
            return new Rect();
        }

        // Final refinement: rows are searched again only under the column run with the adopted
        // threshold; a plausible result narrows the row run, its offset counting from the old top.
        Rect tmpRect = searchLongestBlackRange(sourcePixels, rect2, new Rect(vRect.left, hRect.left, vRect.right, hRect.right), false, blackThreshold, zeroCount, minWidth * 2);
        if ((tmpRect != null && tmpRect.width() >= minWidth * 0.7 && tmpRect.width() <= minWidth * 1.5)) {
            hRect.left +=tmpRect.left;
            hRect.right = hRect.left + (tmpRect.right - tmpRect.left);
        }

        // findLongestRange returns one-dimensional runs in left and right, so the row run's left
        // and right become the pupil's top and bottom.
        pupilRect.left = vRect.left;
        pupilRect.right = vRect.right;
        pupilRect.top = hRect.left;
        pupilRect.bottom = hRect.right;
        pupilRect.offset(rect2.left, rect2.top);

        // A pupil larger than twice minWidth on either side is discarded.
        if (pupilRect.width() > minWidth * 2 || pupilRect.height() > minWidth * 2) {
            return new Rect();
        }

        debugLog("searchPupilRect usetime=" + (System.currentTimeMillis() - searchPupilRectStartTime));
        return pupilRect;
    }

    /**
     * Collects runs of entries above the threshold as Rects with left at the first index and right
     * at the first index after the run, so width equals run length; a run reaching the end gets
     * right at the last index. Returns the longest, the first on ties, or an empty Rect. Example:
     * counts 0,3,4,5,0,2 with threshold 2 give left 1, right 4.
     */
    private Rect findLongestRange(int[] columnBlackCount, int blackCountThreshold) {
        ArrayList<Rect> rectList = new ArrayList<Rect>();
        Rect range = null;
        for (int i = 0; i < columnBlackCount.length; i ++) {
            if (columnBlackCount[i] > blackCountThreshold) {
                if (range == null) {
                    range = new Rect();
                    range.left = i;
                }
            } else {
                if (range != null) {
                    range.right = i;
                    rectList.add(range);
                    range = null;
                }
            }
            if (i == columnBlackCount.length - 1 && range != null) {
                if (range.right == 0) {
                    range.right = i;
                    rectList.add(range);
                    range = null;
                }
            }
        }
        range = new Rect();
        for (Rect r : rectList) {
            if (r.width() > range.width()) {
                range = r;
            }
        }
        return range;
    }



    /**
     * Integer luma with weights 38, 75 and 15 that sum to 128, so the shift by 7 divides by 128:
     * white gives 255, pure red 75.
     */
    public int toGray(int rgb) {
        return (Color.red(rgb) * 38 + Color.green(rgb) * 75 + Color.blue(rgb)*15) >> 7;
    }

    // ---------------------------- log ---------------- start

    protected void debugLog(String log) {
        // Only active in debug mode with a log file; each line goes to LogUtil and is appended to
        // the session file with a millisecond timestamp.
        if (Setting.DEBUG) {
            if (debugLogFile != null) {
                LogUtil.d(log);
                log = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.getDefault()).format(new Date()) + " : " + log;
                FileUtil.writeFile(debugLogFile, log, true);
            }
        }
    }
    // ---------------------------- log ---------------- end

    public String resultToString(int[] result) {
        // Concatenates the flags without separators, so 1,0,1,1 becomes 1011; null gives an empty
        // string.
        String str = "";
        if (result != null) {
            for (int value : result) {
                str += value;
            }
        }
        return str;
    }

    /**
     * Joins the values rounded by formatFloat with commas; null gives an empty string, while an
     * empty array leaves the result null.
     */
    public String brightToString(float[] bright) {
        String str = "";
        if (bright == null) {
            str = "";
        } else {
            str = null;
            for (float value : bright) {
                String valueStr = Float.toString(formatFloat(value));
                if (str == null) {
                    str = valueStr;
                } else {
                    str += "," + valueStr;
                }
            }
        }
        return str;
    }

    /**
     * Serialises the result bundle with the boolean verdicts as 1 or 0 and the arrays as strings.
     * Any Throwable, including the one a null bundle causes, is reported through RecordService and
     * the JSON built so far is returned.
     */
    public String toJson(Bundle data) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(KEY_RESULT, data.getBoolean(ReflectCheckService.KEY_RESULT) ? 1:0);
            jObj.put(KEY_BRIGNHTNESS_RESULT, data.getBoolean(ReflectCheckService.KEY_BRIGNHTNESS_RESULT) ? 1:0);
            jObj.put(KEY_RESULT_DATA, resultToString(data.getIntArray(ReflectCheckService.KEY_RESULT_DATA)));
            jObj.put(KEY_BRIGNHTNESS_DATA, brightToString(data.getFloatArray(ReflectCheckService.KEY_BRIGNHTNESS_DATA)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Bundle rd = new Bundle();
            rd.putString("msg", "ReflectCheckService.toJson");
            rd.putString("stack", RecordService.getStack(throwable));
            RecordService.i().record("10099", rd);
        }
        return jObj.toString();
    }

    /**
     * Values closer to 0 than 0.00005 become 0; others are rounded half up to two decimals.
     * Example: 0.125 becomes 0.13 and 12.3456 becomes 12.35.
     */
    float formatFloat(float value) {
        if(value < 0.00005 && value > -0.00005) {
            return 0;
        } else {
            return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }


}
