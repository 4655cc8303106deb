/*
 * Gives callers one shared object for session, invite and audio/video call control, and forwards
 * nearly every call unchanged to ARTVCManager.getInstance(). Its own logic is frame capture. It
 * reads YUV frames from the local or remote ARTVCView. Two methods also write them as numbered
 * JPEG files under external storage, naming them from the index counter that both share.
 * setApplicationContext, setListener and setOutSignalProcessor hand their argument to ContextUtils
 * or the manager and keep nothing in the engine.
 */
package com.alipay.mobile.artvccore.api.engine;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Environment;

import com.alipay.mobile.artvccore.api.APCallListener;
import com.alipay.mobile.artvccore.api.APCalleeInfo;
import com.alipay.mobile.artvccore.api.APCallerInfo;
import com.alipay.mobile.artvccore.api.APSessionInviteListener;
import com.alipay.mobile.artvccore.api.BaseCallInfo;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.TextMessage;
import com.alipay.mobile.artvccore.api.signaltransfer.SignalSender;
import com.alipay.mobile.artvccore.api.widget.ARTVCView;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.mgr.ARTVCManager;
import com.alipay.mobile.artvccore.biz.utils.ContextUtils;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ARTVCEngine {
    private static ARTVCEngine instance;
    /**
     * Number used in the next JPEG file name, starting at 1, so the first name is IMG_1.jpg. Both
     * getImageFile and getRemoteImageFile advance it, so within one engine the two never reuse a
     * number.
     */
    private int index = 1;

    private ARTVCEngine() {
        // Boolean.FALSE unboxes to false, so this body never runs and construction has no other
        // effect.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Creates the instance lazily. The lock is taken only while instance is still null, and the
     * second check inside it keeps two threads that arrive at the same time from building two
     * engines.
     */
    public static ARTVCEngine getInstance() {
        if (instance == null) {
            synchronized (ARTVCEngine.class) {
                if (instance == null) {
                    instance = new ARTVCEngine();
                }
            }
        }
        return instance;
    }

    public void setApplicationContext(Context context) {
        ContextUtils.setApplicationContext(context);
    }

    public void setListener(APCallListener listener) {
        ARTVCManager.getInstance().setCallListener(listener);
    }

    public void createSession(APCallerInfo callerInfo, List<Integer> functions, Bundle extra) {
        ARTVCManager.getInstance().createSession(callerInfo, functions, extra);
    }

    public void joinSession(APCalleeInfo calleeInfo, List<Integer> functions, Bundle extra) {
        ARTVCManager.getInstance().joinSession(calleeInfo, functions, extra);
    }

    /**
     * Passes true to the manager's exitSession, the same call that both hangup overloads make.
     */
    public void exitSession() {
        Log.D("ARTVCManager", "exitSession from ARTVCEngine.exitSession");
        ARTVCManager.getInstance().exitSession(true);
    }

    public void invite(String calleeId, Bundle extra) {
        ARTVCManager.getInstance().invite(calleeId, extra);
    }

    public void invite(APCallerInfo callerInfo, String calleeId, Bundle uiBundle,
                       List<Integer> functions, Bundle extra) {
        ARTVCManager.getInstance().invite(callerInfo, calleeId, uiBundle, functions, extra);
    }

    public void reply(APCalleeInfo calleeInfo, FunctionBaseInfo.CallReplyType replyType, Bundle extra) {
        ARTVCManager.getInstance().reply(calleeInfo, replyType, extra);
    }

    public void createAVCall(FunctionBaseInfo.FunctionType functionType, Bundle extra) {
        ARTVCManager.getInstance().createAVCall(functionType, null, extra);
    }

    public void replyAVCall(FunctionBaseInfo.CallReplyType replyType, Bundle extra) {
        ARTVCManager.getInstance().replyAVCall(replyType, extra);
    }

    public void exitAVCall() {
        Log.D("ARTVCManager", "exitAVCall from ARTVCEngine.exitAVCall");
        // Passes true to the manager's exitAVCall, mirroring how exitSession ends a session.
        ARTVCManager.getInstance().exitAVCall(true);
    }

    public void switchCamera() {
        ARTVCManager.getInstance().switchCamera();
    }

    public void switchSpeaker(boolean isSpeaker) {
        ARTVCManager.getInstance().switchSpeaker(isSpeaker);
    }

    public void setMicphoneMute(boolean muteMic) {
        ARTVCManager.getInstance().switchMicMute(muteMic);
    }

    public void degradeToAudioCall() {

    }

    public void upgradeToVideoCall() {

    }

    public void pause() {
        ARTVCManager.getInstance().onPause();
    }

    public void resume() {
        ARTVCManager.getInstance().onResume();
    }

    public ARTVCView getLocalView() {
        return ARTVCManager.getInstance().getLocalView();
    }

    public ARTVCView getRemoteView() {
        return ARTVCManager.getInstance().getRemoteView();
    }

    public void setOutSignalProcessor(SignalSender outProcessor) {
        ARTVCManager.getInstance().setSignalSender(outProcessor);
    }

    public void sendMessage(TextMessage message) {
        ARTVCManager.getInstance().sendTextMessage(message);
    }

    /**
     * Sets all four edges of the caller's rect to zero and hands that same object to the remote
     * view's getFrameYUVData with false. The rect must not be null because its fields are written
     * directly. getImageFile reads right and bottom of such a rect after this call as the frame's
     * width and height.
     */
    public byte[] capturePeer(Rect cropRect) {
        cropRect.left = 0;
        cropRect.right = 0;
        cropRect.top = 0;
        cropRect.bottom = 0;
        return getRemoteView().getFrameYUVData(cropRect, false);
    }

    /**
     * Same as capturePeer, but it reads the local view and passes true.
     */
    public byte[] captureSelf(Rect cropRect) {
        cropRect.left = 0;
        cropRect.right = 0;
        cropRect.top = 0;
        cropRect.bottom = 0;
        return getLocalView().getFrameYUVData(cropRect, true);
    }

    private void initUserInfo(BaseCallInfo userInfo) {
        ARTVCManager.getInstance().initUserInfo(userInfo);
    }

    private void setInviteListener(APSessionInviteListener inviteListener) {
        ARTVCManager.getInstance().setInviteListener(inviteListener);
    }

    /**
     * Captures the current local frame as NV21 and saves it as a JPEG at quality 70 under external
     * storage. For example, with index 3 it writes /jpeg/IMG_3.jpg and leaves index at 4. Nothing
     * is returned.
     */
    public void getImageFile() {
        final String TAG = "IMG_";
        final String FILE_EXTENSION = ".jpg";
        String fileName = TAG + index + FILE_EXTENSION;
//    capture image
        index++;
        File sdcard = Environment.getExternalStorageDirectory();
        File folder = new File(sdcard, "/jpeg/");
        if (!folder.exists())
            folder.mkdirs();
        File file = new File(sdcard, "/jpeg/" + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                // The zero rect goes to getFrameYUVData. Its right and bottom values are then used
                // as the YuvImage width and height, so the frame size comes from that call.
                Rect cropRect = new Rect(0, 0, 0, 0);
                byte[] imageData = getLocalView().getFrameYUVData(cropRect, true);
                FileOutputStream os = new FileOutputStream(file);
                try {
                    YuvImage yuvImage = new YuvImage(imageData, ImageFormat.NV21, cropRect.right, cropRect.bottom, null);
                    // Compresses the whole image, from (0,0) to its width and height, into the
                    // open file stream.
                    yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 70, os);
                } finally {
                    // Closing in finally releases the file handle even if encoding throws. An
                    // IOException from any step is printed, and the method returns normally.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like getImageFile, but on the remote view and with false. A null cropRect becomes a
     * zero rect. It returns the raw NV21 bytes once the JPEG is written. It returns null when the
     * numbered file already exists or an IOException occurs.
     */
    public byte[] getRemoteImageFile(Rect cropRect) {
        final String TAG = "IMG_";
        final String FILE_EXTENSION = ".jpg";
        String fileName = TAG + index + FILE_EXTENSION;

//    capture image
        index++;
        File sdcard = Environment.getExternalStorageDirectory();
        File folder = new File(sdcard, "/jpeg/");
        if (!folder.exists())
            folder.mkdirs();
        File file = new File(sdcard, "/jpeg/" + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                if (cropRect == null) {
                    cropRect = new Rect(0, 0, 0, 0);
                }
                byte[] imageData = getRemoteView().getFrameYUVData(cropRect, false);
                FileOutputStream os = new FileOutputStream(file);
                try {
                    YuvImage yuvImage = new YuvImage(imageData, ImageFormat.NV21, cropRect.right, cropRect.bottom, null);
                    yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 70, os);
                } finally {
                    os.close();
                }
                // The returned bytes are the uncompressed YUV frame, not the JPEG data.
                return imageData;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void makeCall(APCallerInfo callerInfo, APCallListener listener, Bundle bundle) {
        ARTVCManager.getInstance().makeCall(callerInfo, listener, bundle);
    }

    public void joinCall(APCalleeInfo calleeInfo, APCallListener listener, Bundle bundle) {
        ARTVCManager.getInstance().joinCall(calleeInfo, listener, bundle);
    }

    public void hangup() {
        hangup(null);
    }

    public void hangup(Map<String, String> ext) {
        // Both hangup overloads end the session through the same manager call as exitSession.
        Log.D("ARTVCManager", "exitSession from ARTVCEngine.hangup");
        ARTVCManager.getInstance().exitSession(true);
    }

}
