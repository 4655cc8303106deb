/*
 * Runs text recognition on camera frames on a dedicated HandlerThread. Frames from an
 * ImageReceiver callback pass several filters: the running flag, the native handle, an optional
 * 400 ms throttle with a shake check, and the busy flag. Each accepted frame is copied into one
 * reusable buffer and posted as a message; the work thread runs the plain or the box-based
 * ("east") recognizer and reports through XMediaCallback. init queues uninit then init; stop drops
 * pending init and frame messages, queues uninit and quit, then blocks on mLock for up to 2.5 s.
 * mIsBusy hands each frame from the callback thread to the work thread, so only one frame is in
 * flight at a time.
 */
package com.ant.phone.xmedia.algorithm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ant.phone.xmedia.XMediaEngine;
import com.ant.phone.xmedia.api.utils.BitmapUtils;
import com.ant.phone.xmedia.api.utils.FrameCapture;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.api.utils.ShakeDetector;
import com.ant.phone.xmedia.api.utils.TimeEvent;
import com.ant.phone.xmedia.api.utils.TrackEvents;
import com.ant.phone.xmedia.config.ConfigManager;
import com.ant.phone.xmedia.data.DebugSwitch;
import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.ocr.OcrEastResult;
import com.ant.phone.xmedia.ocr.OcrResult;
import com.ant.phone.xmedia.ocr.OcrWrapper;
import com.ant.phone.xmedia.params.ErrorInfo;
import com.ant.phone.xmedia.params.XMediaOcrEastResult;
import com.ant.phone.xmedia.params.XMediaOcrResult;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;
import com.ant.phone.xmedia.receiver.ImageReceiver;
import com.ant.phone.xmedia.receiver.ReceiverHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xnn.XNNWrapper;

public class OcrAlgorithm implements ReceiverHolder {

    private static final String TAG = "OcrAlgorithm";

    /**
     * Case identifier handed to TrackEvents together with the biz id and model id when handleInit
     * creates the event tracker.
     */
    private static final String CASE_ID = "UC-XM-C07";
    /**
     * Minimum gap in milliseconds between two accepted frames when mode bit 0x20 is set, measured
     * from mCurrentTime.
     */
    private static final int TIME_INTERVAL = 400;

    /**
     * Message codes dispatched by WorkHandler; MSG_OCR and MSG_OCR_EAST carry the frame width in
     * arg1 and the height in arg2.
     */
    private static final int MSG_INIT = 0x0;
    private static final int MSG_OCR = 0x1;
    private static final int MSG_UNINIT = 0x2;
    private static final int MSG_QUIT = 0x3;
    private static final int MSG_OCR_EAST = 0x4;

    private String mBizId;
    private String mModelId;
    /**
     * Handle returned by XNNWrapper.initWithConfiger; 0 means not initialized, and both the frame
     * callback and the handlers drop work while it is 0.
     */
    private long mNativeInstance = 0;
    private ImageReceiver mReceiver;
    /**
     * Set by the frame callback just before it posts a frame, and cleared in each handler's
     * finally block and in handleUninit; frames that arrive while it is set are dropped, so
     * mYuvBuffer is not overwritten while the work thread reads it.
     */
    private volatile boolean mIsBusy = false;
    private TrackEvents mEvents;
    private TimeEvent mTimeEvent;

    private HandlerThread mThread = null;
    private WorkHandler mHandler = null;
    /**
     * Mode bitmask given to init; besides choosing the recognizer and the throttling, it is echoed
     * in error responses.
     */
    private int mMode = 16;
    private XMediaEngine.XMediaCallback mXMediaCallback;

    /**
     * Reset by handleInit and incremented once per handler call; used only in log lines.
     */
    private int mFrameCount = 0;
    /**
     * Set by start and cleared by stop; checked in the callback and again inside the handlers, so
     * a stop during a native call suppresses the result callback.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Rotation in degrees last reported by the receiver; the handlers accept only 0, 90, 180 and
     * 270 and drop any other frame.
     */
    private int mRotation = 0;
    /**
     * Counts frames only while DebugSwitch.mSaveFrame is on, so that every 60th frame is saved.
     */
    private int mIndex = 0;
    /**
     * Monitor that stop waits on until handleQuit sets mQuitDone and notifies.
     */
    private Object mLock = new Object();
    private volatile boolean mQuitDone = false;
    /**
     * Wall-clock time of the last accepted frame, used for the TIME_INTERVAL throttle.
     */
    private long mCurrentTime = 0;

    private FrameCapture mFrameCapture;
    private ShakeDetector mShakeDetecotr;
    /**
     * Region of interest as four fractions (x, y, width, height) of the frame after rotation; null
     * means the whole frame.
     */
    private float[] mROI;

    private String mModelPath;
    /**
     * handleInit requires at least three entries; they are searched together with mModelPath by
     * file-name prefix.
     */
    private String[] mExtraModels;

    private OcrWrapper mOcrWrapper;

    /**
     * Single reusable copy of the latest accepted frame. It is sized from the latest accepted frame
     * and read by the work thread while mIsBusy is set.
     */
    private byte[] mYuvBuffer;

    @Override
    public Object getReceiver() {
        return mReceiver;
    }

    /**
     * Stores the parameters and queues MSG_UNINIT before MSG_INIT, because handleInit skips when
     * mNativeInstance is already set. A second init therefore releases the old native instance
     * first and then loads with the new paths. sendMsg starts the work thread when needed.
     */
    public void init(String bizId, String modelId, int mode, String modelPath, String[] extraModels, float[] roi, XMediaEngine.XMediaCallback callback) {
        MLog.i(TAG, "ocr init, modelPath:" + modelPath + ",extraModels:" + extraModels + ",bizId:" + bizId);
        mBizId = bizId;
        mModelId = modelId;
        mMode = mode;
        mModelPath = modelPath;
        mExtraModels = extraModels;
        mXMediaCallback = callback;
        mROI = roi;

        // mode bit 0x20: throttle frames and skip them while the device is shaking
        if ((mMode & 0x20) != 0) {
            // Any earlier detector is stopped before a new one replaces it on re-init.
            if (mShakeDetecotr != null) {
                mShakeDetecotr.stop();
            }
            mShakeDetecotr = new ShakeDetector(OtherUtils.getContext());
        }

        // The receiver survives re-init; stop clears it, so the next init after a stop builds and
        // registers a fresh one.
        if (mReceiver == null) {
            mReceiver = new ImageReceiver();
            mReceiver.init();
            mReceiver.setCallback(mCallback);
        }

        Message uninitMsg = Message.obtain();
        uninitMsg.what = MSG_UNINIT;
        sendMsg(uninitMsg);

        Message initMsg = Message.obtain();
        initMsg.what = MSG_INIT;
        sendMsg(initMsg);
    }

    /**
     * Frames are accepted only after this sets mIsRunning; the shake detector, when present,
     * starts sampling here.
     */
    public void start() {
        MLog.i(TAG, "ocr start");
        if (mShakeDetecotr != null) {
            mShakeDetecotr.start();
        }
        mIsRunning = true;
    }

    /**
     * Clears mIsRunning first so that the callback and any in-progress handler stop producing
     * output. It then tears down the receiver and removes queued work, and finishes with uninit
     * and quit on the work thread. The call blocks the caller for up to 2.5 s.
     */
    public void stop() {
        mIsRunning = false;

        if (mReceiver != null) {
            mReceiver.uninit();
            mReceiver = null;
        }

        if (mShakeDetecotr != null) {
            mShakeDetecotr.stop();
        }

        // remove pending init and ocr messages
        removeMsg(MSG_INIT);
        removeMsg(MSG_OCR);
        removeMsg(MSG_OCR_EAST);

        // Queued after the removals; because the looper handles messages in order, a frame already
        // being recognized finishes before release.
        Message uninitMsg = Message.obtain();
        uninitMsg.what = MSG_UNINIT;
        sendMsg(uninitMsg);

        // Reset before the quit message is sent, so the wait below cannot see a true value left by
        // an earlier stop.
        mQuitDone = false;
        Message quitMsg = Message.obtain();
        quitMsg.what = MSG_QUIT;
        sendMsg(quitMsg);

        // wait
        synchronized (mLock) {
            try {
                if (!mQuitDone) {
                    mLock.wait(2500);
                }
            } catch (InterruptedException e) {
                MLog.e(TAG, "wait exp:", e);
            }
        }

        MLog.i(TAG, "stop end");
    }

    /**
     * Runs on whatever thread the receiver delivers frames on. It filters each frame and only
     * posts it; recognition itself happens on the work thread.
     */
    private ImageReceiver.ImageCallback mCallback = new ImageReceiver.ImageCallback() {
        @Override
        public void onYuvFrameAvailable(byte[] data, int width, int height, int rotation) {
            MLog.i(TAG, "############onYuvFrameAvailable begin, w:" + width + ", h:" + height + ", rotation:" + rotation);
            // Thanks to the short-circuit, mIndex only advances while saving is enabled; every
            // 60th frame is then written twice, unrotated and with the reported rotation.
            if (DebugSwitch.mSaveFrame && ++mIndex % 60 == 0) {
                if (mFrameCapture == null) {
                    mFrameCapture = new FrameCapture();
                }
                // save original
                mFrameCapture.saveFrame(data, width, height, 0);
                // save rotated
                mFrameCapture.saveFrame(data, width, height, rotation);
            }

            // Recorded before the running check, so the handlers read the rotation of the most
            // recent frame, not necessarily of the frame they process.
            mRotation = rotation;
            if (!mIsRunning) {
                MLog.i(TAG, "not running yet, return\n");
                return;
            }

            if (mNativeInstance == 0) {
                MLog.i(TAG, "onYuvFrameAvailable but xnn not initialized, just return.\n");
                return;
            }

            // Example: last accepted at 1000 ms, a frame at 1300 ms gives 300 < 400 and is
            // dropped; a frame at 1450 ms passes the throttle.
            long curTime = System.currentTimeMillis();
            long diffTime = (curTime - mCurrentTime);

            if ((mMode & 0x20) != 0) {
                if (diffTime < TIME_INTERVAL) {
                    MLog.i(TAG, "onYuvFrameAvailable but xnn is not ready, just return.\n");
                    return;
                }

                if (mShakeDetecotr != null && mShakeDetecotr.isShaking()) {
                    MLog.i(TAG, "onYuvFrameAvailable but device is shaking, just return.\n");
                    return;
                }
            }


            // Checked after the throttle; mCurrentTime moves only when a frame is accepted, so
            // dropped frames do not restart the interval.
            if (mIsBusy) {
                MLog.i(TAG, "onYuvFrameAvailable but xnn is busy, just return.\n");
                return;
            }

            mCurrentTime = System.currentTimeMillis();
            mIsBusy = true;

            // Reallocated whenever the frame byte length changes.
            if (mYuvBuffer == null || mYuvBuffer.length != data.length) {
                mYuvBuffer = new byte[data.length];
                MLog.i(TAG, "mYuvBuffer construct, size: " + data.length);
            }

            long start = System.currentTimeMillis();
            // The handler reads the frame later on the work thread, so the bytes are copied into
            // mYuvBuffer rather than the array reference being kept.
            System.arraycopy(data, 0, mYuvBuffer, 0, mYuvBuffer.length);
            MLog.i(TAG, "arraycopy took " + (System.currentTimeMillis() - start) + "ms");

            Message yuvOcrMsg = Message.obtain();
            // mode bit 0x10 selects the normal ocr, otherwise east ocr is used
            yuvOcrMsg.what = (mMode & 0x10) == 0 ? MSG_OCR_EAST : MSG_OCR;
            // Only the size travels with the message; the rotation is read from mRotation when the
            // handler runs.
            yuvOcrMsg.arg1 = width;
            yuvOcrMsg.arg2 = height;
            sendMsg(yuvOcrMsg);
            MLog.i(TAG, "onYuvFrameAvailable end\n\n");
        }

        @Override
        public void onRgbFrameAvailable(byte[] bytes, int width, int height) {
            // empty
        }
    };

    /**
     * Runs on the work thread. It validates the model paths and picks models by file-name prefixes
     * 1_ to 4_, then creates the native instance and the recognizer wrapper. Parameter problems
     * produce error 1001 and a failed native init produces 10003, both sent through the callback;
     * the tracker records 0 or 1 as the result.
     */
    private void handleInit() {
        MLog.i(TAG, "handleInit...");

        // Reset even when the instance already exists and the call returns early.
        mFrameCount = 0;

        long start = System.currentTimeMillis();

        if (mNativeInstance != 0) {
            MLog.i(TAG, "handleInit but already inited, just skip.");
            return;
        }

        if (TextUtils.isEmpty(mModelPath)) {
            MLog.i(TAG, "handleInit.mModelPath is null");
            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(1001, "parameters error.");
                response.mMode = mMode;
                mXMediaCallback.onResponse(response);
            }
            return;
        }

        if (mExtraModels == null || mExtraModels.length < 3) {
            MLog.i(TAG, "handleInit.mExtraModels is null or < 3");
            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(1001, "parameters error.");
                response.mMode = mMode;
                mXMediaCallback.onResponse(response);
            }
            return;
        }

        // mModelPath goes first, so on a prefix clash it wins over the extra models in
        // getModelPath.
        String[] allModels = new String[mExtraModels.length + 1];
        allModels[0] = mModelPath;
        System.arraycopy(mExtraModels, 0, allModels, 1, mExtraModels.length);

        // Example: a path "/m/2_rec.bin" has file name "2_rec" and is chosen as the recognizer
        // model by the "2_" prefix.
        String xnnDetModel = getModelPath(allModels, "1_");
        String xnnRecModel = getModelPath(allModels, "2_");
        String lstmModel = getModelPath(allModels, "3_");
        String lexionModel = getModelPath(allModels, "4_");

        if (TextUtils.isEmpty(xnnDetModel) || TextUtils.isEmpty(xnnRecModel)
                || TextUtils.isEmpty(lstmModel) || TextUtils.isEmpty(lexionModel)) {
            MLog.i(TAG, "handleInit.xnnDetModel:" + xnnDetModel + ",xnnRecModel:" + xnnRecModel + ",lstmModel:" + lstmModel + ",lexionModel:" + lexionModel);
            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(1001, "parameters error.");
                response.mMode = mMode;
                mXMediaCallback.onResponse(response);
            }
            return;
        }

        // Stays empty when OtherUtils.buildAAR() returns true, in which case the native init gets
        // an empty config.
        String xnnConfig = "";
        if (!OtherUtils.buildAAR()) {
            xnnConfig = ConfigManager.getInstance().getXNNConfig();
            MLog.i(TAG, "xnnConfig:" + xnnConfig);
        }

        // Created before the native init, so a failed init is also recorded and later reported by
        // tracking in handleUninit.
        mEvents = new TrackEvents(mBizId, CASE_ID, mModelId);
        mTimeEvent = new TimeEvent();

        mNativeInstance = XNNWrapper.initWithConfiger(OtherUtils.convertUnicodeToAscii(xnnDetModel), OtherUtils.convertUnicodeToAscii(xnnConfig));
        // The wrapper is built even when the handle is 0; both handlers check mNativeInstance
        // before touching it.
        mOcrWrapper = new OcrWrapper(mNativeInstance, xnnRecModel, lstmModel, lexionModel);

        long now = System.currentTimeMillis();
        long cost = now - start;
        MLog.i(TAG, "init done, mNativeInstance: " + mNativeInstance + ", cost time:" + cost  + "ms");
        mTimeEvent.setCost("initTime", cost);

        // 0 means the native init failed; frames keep being dropped at the mNativeInstance checks
        // until a later init succeeds.
        if (mNativeInstance == 0) {
            MLog.i(TAG, "frame xnn algorithm init failed.");
            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(10003, "frame xnn algorithm init failed.");
                response.mMode = mMode;
                mXMediaCallback.onResponse(response);
            }

            mEvents.putResult(1);
        } else {
            mEvents.putResult(0);
        }
    }

    /**
     * Runs the single-string recognizer on mYuvBuffer and reports one XMediaOcrResult with ROI and
     * thumbnail images. Example: a 1280x720 frame at rotation 90 gives 720x1280 after rotation.
     * ROI (0.1, 0.2, 0.8, 0.3) then gives rx 72, ry 256, rw 576, rh 384. The 90-degree branch maps
     * this to {256, 720-576-72=72, 384, 576} in unrotated frame pixels.
     */
    private void handleYuvOcr(int width, int height) {
        MLog.i(TAG, "handleYuvOcr.w=" + width + ",h=" + height);

        long startTime = System.currentTimeMillis();
        ++mFrameCount;

        try {

            if (mNativeInstance == 0) {
                MLog.w(TAG, "xnn not init. skip");
                return;
            }

            int wRotated;
            int hRotated;

            // if rotatation = 0 or 180, w, h should be not swaped. otherwise, should swaped.
            if (mRotation == 90 || mRotation == 270) {
                wRotated = height;
                hRotated = width;
            } else {
                wRotated = width;
                hRotated = height;
            }

            int rx = 0;
            int ry = 0;
            // rw and rh refer to rotatioin region's width and height
            int rw = wRotated;
            int rh = hRotated;

            // if a roi is set, use it as relative region
            if (mROI != null) {
                MLog.i(TAG, "handleYuvOcr with roi:(" + mROI[0] + "," + mROI[1] + "," + mROI[2] + "," + mROI[3] + ")");
                rx = (int) (wRotated * mROI[0]);
                ry = (int) (hRotated * mROI[1]);
                rw = (int) (wRotated * mROI[2]);
                rh = (int) (hRotated * mROI[3]);
            }

            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcr not running, return.");
                return;
            }

            // Converts the display rotation into the opposite camera rotation: 90 becomes 270, 270
            // becomes 90, 180 stays 180 and 0 stays 0.
            int cameraRotation = 360 - mRotation;
            if (360 == cameraRotation) {
                cameraRotation = 0;
            }

            // Each branch turns the rectangle, given in rotated coordinates, into x, y, width,
            // height in the unrotated buffer; for 90 and 270 the width and height swap.
            int[] regionOfInterest = null;
            if (mRotation == 0) {
                // for landscape
                regionOfInterest = new int[]{rx, ry, rw, rh};
            } else if (mRotation == 90) {
                // for portrait, positive 90 degrees
                regionOfInterest = new int[]{ry, wRotated - rw - rx, rh, rw};
            } else if (mRotation == 180) {
                // for landscape
                regionOfInterest = new int[]{wRotated - rw - rx, hRotated - rh - ry, rw, rh};
            } else if (mRotation == 270) {
                // for portrait, negative 90 degrees
                regionOfInterest = new int[]{hRotated - rh - ry, rx, rh, rw};
            } else {
                MLog.e(TAG, "rotation is not supported.");
                return;
            }

            // Gets the unrotated buffer and size, the unrotated rectangle, the camera rotation and
            // the rotated ROI size.
            OcrResult ocrResult = mOcrWrapper.recognize(mYuvBuffer, width, height, regionOfInterest, cameraRotation, rw, rh);
            // A null result, a nonzero retCode or empty text all end silently, with no callback.
            if (ocrResult == null) {
                MLog.i(TAG, "handleYuvOcr.ocrRecognize return null..");
                return;
            } else if (ocrResult.retCode != 0 || TextUtils.isEmpty(ocrResult.recognizeResult)) {
                MLog.i(TAG, "handleYuvOcr.ocrRecognize retCode=" + ocrResult.retCode + ",result=" + ocrResult.recognizeResult);
                return;
            }

            MLog.i(TAG, "handleYuvOcr.result=" + ocrResult.recognizeResult);

            // Checked again because stop may have run during the recognize call.
            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcr not running, return.");
                return;
            }

            // add extra data
            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(0, "no error");
                // Always 16 here, whatever other bits mMode carries.
                response.mMode = 16;

                List<XMediaResult> resultList = new ArrayList<>(1);
                XMediaOcrResult result = new XMediaOcrResult();
                result.ocrResult = ocrResult.recognizeResult;
                result.thumbnailWidth = ocrResult.thumbnailWidth;
                result.thumbnailHeight = ocrResult.thumbnailHeight;
                result.roiWidth = ocrResult.roiWidth;
                result.roiHeight = ocrResult.roiHeight;
                result.argb = ocrResult.argb;
                result.roiArgb = ocrResult.roiargb;
                result.cropRoiWidth = ocrResult.cropRoiWidth;
                result.cropRoiHeight = ocrResult.cropRoiHeight;
                result.cropRoiArgb = ocrResult.cropRoiArgb;
                resultList.add(result);
                response.mResult = resultList;

                // Both bitmaps are built from the ARGB arrays returned by the recognizer and
                // passed as extra data next to the raw arrays.
                Bitmap roiBitmap = BitmapUtils.createBitmap(ocrResult.roiargb, ocrResult.roiWidth,
                        ocrResult.roiHeight, 0);
                Bitmap resultBitmap = BitmapUtils.createBitmap(ocrResult.argb, ocrResult.thumbnailWidth,
                        ocrResult.thumbnailHeight, 0);
                response.mExtraData = new HashMap<>();
                response.mExtraData.put("roiImage", roiBitmap);
                response.mExtraData.put("resultImage", resultBitmap);

                mXMediaCallback.onResponse(response);

                // Recorded only when a response is delivered, so frames without a result add no
                // processing time.
                mTimeEvent.setCost("procTime", System.currentTimeMillis() - startTime);
            }

        } catch (Throwable e) {
            MLog.e(TAG, "handleYuvOcr exp:", e);
        } finally {
            mIsBusy = false;
        }

        long timeUsed = System.currentTimeMillis() - startTime;
        MLog.i(TAG, "handleYuvOcr took " + timeUsed + "ms, frame index:" + mFrameCount);
    }

    /**
     * Same geometry as handleYuvOcr, but the recognizer returns several text boxes. Boxes with
     * empty text are skipped, and each remaining box's eight coordinates are scaled to fractions
     * of the ROI. Example: with rw 576 and rh 384, an x of 288 becomes 0.5 and a y of 96 becomes
     * 0.25.
     */
    private void handleYuvOcrEast(int width, int height) {
        MLog.i(TAG, "handleYuvOcrEast.w=" + width + ",h=" + height);

        long startTime = System.currentTimeMillis();
        ++mFrameCount;

        try {

            if (mNativeInstance == 0) {
                MLog.w(TAG, "xnn not init. skip");
                return;
            }

            int wRotated;
            int hRotated;

            // if rotatation = 0 or 180, w, h should be not swaped. otherwise, should swaped.
            if (mRotation == 90 || mRotation == 270) {
                wRotated = height;
                hRotated = width;
            } else {
                wRotated = width;
                hRotated = height;
            }

            int rx = 0;
            int ry = 0;
            // rw and rh refer to rotatioin region's width and height
            int rw = wRotated;
            int rh = hRotated;

            // if a roi is set, use it as relative region
            if (mROI != null) {
                MLog.i(TAG, "handleYuvOcrEast with roi:(" + mROI[0] + "," + mROI[1] + "," + mROI[2] + "," + mROI[3] + ")");
                rx = (int) (wRotated * mROI[0]);
                ry = (int) (hRotated * mROI[1]);
                rw = (int) (wRotated * mROI[2]);
                rh = (int) (hRotated * mROI[3]);
            }

            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcrEast not running, return.");
                return;
            }

            int cameraRotation = 360 - mRotation;
            if (360 == cameraRotation) {
                cameraRotation = 0;
            }

            int[] regionOfInterest = null;
            if (mRotation == 0) {
                // for landscape
                regionOfInterest = new int[]{rx, ry, rw, rh};
            } else if (mRotation == 90) {
                // for portrait, positive 90 degrees
                regionOfInterest = new int[]{ry, wRotated - rw - rx, rh, rw};
            } else if (mRotation == 180) {
                // for landscape
                regionOfInterest = new int[]{wRotated - rw - rx, hRotated - rh - ry, rw, rh};
            } else if (mRotation == 270) {
                // for portrait, negative 90 degrees
                regionOfInterest = new int[]{hRotated - rh - ry, rx, rh, rw};
            } else {
                MLog.e(TAG, "rotation is not supported.");
                return;
            }

            // A null or empty array ends the call without a callback.
            OcrEastResult[] ocrEastResults = mOcrWrapper.recognizeEast(mYuvBuffer, width, height, regionOfInterest, cameraRotation, rw, rh);
            if (ocrEastResults == null) {
                MLog.i(TAG, "handleYuvOcrEast.ocrRecognize return null..");
                return;
            }
            if (ocrEastResults.length == 0) {
                MLog.i(TAG, "handleYuvOcrEast.ocrRecognize result is empty");
                return;
            }

            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcrEast not running, return.");
                return;
            }

            // add extra data
            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(0, "no error");
                // Always 32 here, whatever other bits mMode carries.
                response.mMode = 32;

                List<XMediaResult> resultList = new ArrayList<>(1);
                for (int i = 0; i < ocrEastResults.length; i++) {
                    OcrEastResult ocrEastResult = ocrEastResults[i];
                    // Empty texts are skipped, so the list can end up shorter than the returned
                    // array, or empty.
                    if (TextUtils.isEmpty(ocrEastResult.recognizeResult)) {
                        MLog.i(TAG, "ocrEastResult.recognizeResult is empty");
                    } else {
                        XMediaOcrEastResult xMediaEastResult = new XMediaOcrEastResult();
                        xMediaEastResult.ocrConf = ocrEastResult.recognizeConf;
                        xMediaEastResult.ocrResult = ocrEastResult.recognizeResult;
                        // Even indexes are x values divided by rw and odd indexes are y values
                        // divided by rh, giving four x,y points relative to the ROI.
                        xMediaEastResult.boxCoord = new float[8];
                        for (int j = 0; j < xMediaEastResult.boxCoord.length; j++) {
                            if (j % 2 == 0) {
                                xMediaEastResult.boxCoord[j] = ocrEastResult.boxCoord[j] / rw;
                            } else {
                                xMediaEastResult.boxCoord[j] = ocrEastResult.boxCoord[j] / rh;
                            }
                        }
                        MLog.i(TAG, "xMediaEastResult" + xMediaEastResult.toString());
                        resultList.add(xMediaEastResult);
                        // Assigned only once a non-empty result is added, so mResult stays null
                        // when every box had empty text.
                        response.mResult = resultList;
                    }
                }

                // 包含内容的时候再回调出去,否则忽略
                if (response.mResult != null) {
                    // Built from the YUV buffer with mRotation: a null region gives the full
                    // frame, and the computed rectangle gives the ROI crop.
                    Bitmap oriImage = BitmapUtils.createBitmap(mYuvBuffer, width, height, null, mRotation);
                    Bitmap roiImage = BitmapUtils.createBitmap(mYuvBuffer, width, height, regionOfInterest, mRotation);
                    response.mExtraData = new HashMap<>();
                    response.mExtraData.put("image", oriImage);
                    response.mExtraData.put("roiImage", roiImage);

                    mXMediaCallback.onResponse(response);

                    mTimeEvent.setCost("procTime", System.currentTimeMillis() - startTime);
                }
            }

        } catch (Throwable e) {
            MLog.e(TAG, "handleYuvOcrEast exp:", e);
        } finally {
            mIsBusy = false;
        }

        long timeUsed = System.currentTimeMillis() - startTime;
        MLog.i(TAG, "handleYuvOcrEast took " + timeUsed + "ms, frame index:" + mFrameCount);
    }

    /**
     * Releases the recognizer wrapper, then the native handle, then reports the tracking events,
     * and resets state so a later MSG_INIT can initialize again.
     */
    private void handleUninit() {
        MLog.i(TAG, "handleUninit, mNativeInstance:" + mNativeInstance);

        long start = System.currentTimeMillis();

        if (mOcrWrapper != null) {
            mOcrWrapper.release();
        }
        mOcrWrapper = null;

        if (mNativeInstance != 0) {
            XNNWrapper.release(mNativeInstance);
            // Recorded only when a native instance existed, and before tracking, so the uninit
            // time is part of the reported total.
            mTimeEvent.setCost("uninitTime", System.currentTimeMillis() - start);
        }
        mNativeInstance = 0;

        // mEvents exists only when handleInit got past parameter validation, so tracking runs once
        // per such init.
        if (mEvents != null) {
            tracking();
        }
        mEvents = null;
        mTimeEvent = null;
        // Cleared here because stop may remove a queued frame message whose handler would
        // otherwise have cleared it; without this, frames would keep being dropped as busy.
        mIsBusy = false;

        long timeUsed = System.currentTimeMillis() - start;
        MLog.i(TAG, "handleUninit took " + timeUsed + "ms");
    }

    /**
     * Ends the work thread's looper; Looper.quit discards any messages still queued. The finally
     * block signals mLock even when quitting throws, so stop is not left waiting for the full
     * timeout.
     */
    private void handleQuit() {
        try {
            mThread.getLooper().quit();
        } catch (Exception e) {
            MLog.e(TAG, "quit exp:", e);
        } finally {
            MLog.i(TAG, "thread quit");
            synchronized (mLock) {
                mQuitDone = true;
                mLock.notifyAll();
                MLog.i(TAG, "notifyAll");
            }
        }
    }

    /**
     * Dispatches work-thread messages by their what code and drops them when the weakly held
     * OcrAlgorithm is gone.
     */
    private class WorkHandler extends Handler {
        private WeakReference<OcrAlgorithm> mWeakRef;

        public WorkHandler(OcrAlgorithm render, Looper loop) {
            super(loop);
            mWeakRef = new WeakReference<>(render);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            OcrAlgorithm render = mWeakRef.get();
            if (render == null) {
                MLog.i(TAG, "WorkHandler.handleMessage: render is null");
                return;
            }

            MLog.i(TAG, "handleMessage handle msg:" + what);
            try {
                switch (what) {
                    case MSG_INIT:
                        // Installed on the work thread each time an init message runs, before the
                        // models are loaded.
                        setExceptionHandler();
                        handleInit();
                        break;

                    case MSG_OCR:
                        handleYuvOcr(msg.arg1, msg.arg2);
                        break;

                    case MSG_UNINIT:
                        handleUninit();
                        break;

                    case MSG_QUIT:
                        handleQuit();
                        break;

                    case MSG_OCR_EAST:
                        handleYuvOcrEast(msg.arg1, msg.arg2);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                MLog.e(TAG, "handleMessage error, msg mErrInfo:" + what, e);
            }
        }
    }

    /**
     * When the thread is missing or dead there is no queue to clear, so nothing is done.
     */
    private void removeMsg(int msgId) {
        if (mHandler != null && mThread != null && mThread.isAlive() && mHandler.getLooper() != null) {
            MLog.i(TAG, "removeMessages what: " + msgId);
            mHandler.removeMessages(msgId);
        }
    }

    /**
     * Creates or recreates the work thread when it is missing or has ended, so an init after stop
     * posts to a fresh thread; the return value is Handler.sendMessage's result.
     */
    private boolean sendMsg(Message msg) {
        boolean ret;

        if (mHandler == null || mThread == null || !mThread.isAlive() || mHandler.getLooper() == null) {
            initHandler();
            ret = mHandler.sendMessage(msg);
        } else {
            ret = mHandler.sendMessage(msg);
        }

        return ret;
    }

    /**
     * If an exception escapes on the work thread, the handler logs the stack and releases both
     * native resources. The handle is zeroed, so later frames are dropped at the mNativeInstance
     * check. The thread then ends, and the next sendMsg starts a new one.
     */
    private void setExceptionHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                MLog.e(TAG, "uncaughtException###, thread name:" + t.getName() + ", thread id:" + t.getId() + ",ex:" + e.getMessage());
                StackTraceElement[] strElement = e.getStackTrace();
                StringBuilder strBuf = new StringBuilder();
                for (int i = 0; i < strElement.length; i++) {
                    strBuf.append(strElement[i].toString());
                    strBuf.append("\n");
                }
                MLog.e(TAG, "exception stack:\n" + strBuf.toString());

                if (mNativeInstance != 0) {
                    XNNWrapper.release(mNativeInstance);
                }
                mNativeInstance = 0;

                if (mOcrWrapper != null) {
                    mOcrWrapper.release();
                }
                mOcrWrapper = null;
            }
        });
    }

    /**
     * Synchronized so concurrent callers do not start two threads; HandlerThread.getLooper blocks
     * until the new thread has prepared its looper.
     */
    private synchronized void initHandler() {
        // recreate the work thread when it has not been started yet or has already quit
        if (mHandler == null || mThread == null || !mThread.isAlive()) {
            mThread = new HandlerThread("XMedia_OCRThread_" + System.currentTimeMillis());
            mThread.start();
            mHandler = new OcrAlgorithm.WorkHandler(this, mThread.getLooper());
            MLog.d(TAG, "ocr work thread prepared.");
        }
    }

    /**
     * Reports the sum of the three named costs plus initTime and procTime as extra events.
     */
    private void tracking() {
        mEvents.putCostTime(mTimeEvent.getTotalCost(new String[]{"initTime", "procTime", "uninitTime"}));
        mEvents.putExtraEvent("initTime", String.valueOf(mTimeEvent.getCost("initTime")));
        mEvents.putExtraEvent("procTime", String.valueOf(mTimeEvent.getCost("procTime")));
        mEvents.tracking();
    }

    /**
     * Returns the first path whose file name, taken between the last '/' and the last '.', starts
     * with the given prefix. Paths lacking either character are skipped, and "" is returned when
     * none match.
     */
    private String getModelPath(String[] modelPaths, String name) {
        String path = "";
        for (String p : modelPaths) {
            // keyword = name
            int p_start = p.lastIndexOf("/");
            int p_end = p.lastIndexOf(".");
            if (!(p_start == -1 || p_end == -1)) {
                String fName = p.substring(p_start + 1, p_end);
                if (fName.startsWith(name)) {
                    path = p;
                    break;
                }
            }
        }
        return path;
    }
}
