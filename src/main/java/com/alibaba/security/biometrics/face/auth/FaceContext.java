/*
 * One shared FaceContext holds the state of a face session: detection flags, retry and error
 * counters, the best frames, the liveness result, the current FaceState, and two Bundles for
 * results and recorded data. i() creates it on first use and releaseI() drops it, so the next i()
 * starts from a new object. reset() clears the state of one attempt but leaves tryTimes,
 * tdFailTimes, cameraOK, angelOK, recordData, currentActionResult and timeoutImageResult as they
 * were. getResultText serializes resultInfo to JSON, always with a jsonversion entry.
 */
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.model.FaceState;
import com.alibaba.security.biometrics.face.auth.model.IFacePhase;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.util.JsonUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.taobao.verify.Verifier;

/**
 * 在人脸识别过程中的一个全局的数据对象
 */
public class FaceContext implements IFacePhase{

  // 是否角度验证通过
  private boolean angelOK = false;

  // 是否发现人脸（在识别过程中只要发现人脸即为true）
  private boolean everFaceDetected;

  // 开始识别时重试次数
  protected int tryTimes=0;

  // 在识别中的活体动作所有错误次数
  protected int mineTimes=0;

  // 帧数
  protected int frameCount = 0;

  // 活体检测失败引起错误的次数
  protected int tdFailTimes=0;

  /**
   * Starts at 0 and becomes -100 after any reset, so the two values tell "never reset" apart from
   * "reset with no failure yet".
   */
  protected int lastALGFailReason;

  protected int lastDetectFailedType;

  // 摄像头初始化
  protected boolean cameraOK=false;

  // 人脸评分最高的Frame（黄金帧）
  protected FaceFrame       bestFrame;
  
  // 超时时评分最高的帧
  protected FaceFrame       timeoutBestFrame;

  // 超时时提交的图片
  protected ImageResult     timeoutImageResult;

  // 活体检测的结果
  protected LivenessResult  livenessResult;

  // 唯一的FaceContext对象
  private   static         FaceContext INSTANCE;

  /**
   * Created in the constructor; getResultInfo recreates it if it was set to null, while
   * getResultText reads the field directly.
   */
  protected Bundle          resultInfo;

  protected ActionResult    currentActionResult;

  protected FaceState       faceState;

  protected Bundle          recordData;

  // 调节闪光的次数
  protected int             ajustBlinkTimes;

  /**
   * Creates faceState and both Bundles at once, so the getters do not return null on a fresh
   * instance.
   */
  public FaceContext() {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    LogUtil.d("FaceContext()");
    faceState = new FaceState();
    recordData = new Bundle();
    resultInfo = new Bundle();
  }

  /**
   * 获取FaceContext的单实例对象
   */
  public static FaceContext i() {
    // Creates the instance lazily on the first call and hands back the same object on each later
    // call until releaseI().
    if (INSTANCE == null) {
      INSTANCE = new FaceContext();
    }
    return INSTANCE;
  }
  
  public static void releaseI(){
    INSTANCE=null;
  }

  public Bundle getResultInfo() {
    if (resultInfo == null) {
      resultInfo = new Bundle();
    }
    return resultInfo;
  }

  protected String getResultText() {
    // Adds jsonversion "1" only when missing, so a version a caller has already put in is kept.
    if (!resultInfo.containsKey("jsonversion")) {
      resultInfo.putString("jsonversion", "1");
    }
    return JsonUtil.toJson(resultInfo);
  }

  public boolean isAngelOK() {
    return angelOK;
  }

  public void setAngelOK(boolean angelOK) {
    this.angelOK = angelOK;
  }

  public boolean isEverFaceDetected() {
    return everFaceDetected;
  }

  public void setEverFaceDetected(boolean everFaceDetected) {
    this.everFaceDetected = everFaceDetected;
  }

  public int getTryTimes() {
    return tryTimes;
  }

  public void setTryTimes(int tryTimes) {
    this.tryTimes = tryTimes;
  }

  public boolean isCameraOK() {
    return cameraOK;
  }

  public void setCameraOK(boolean cameraOK) {
    this.cameraOK = cameraOK;
  }

  public FaceFrame getBestFrame() {
    return bestFrame;
  }

  public void setBestFrame(FaceFrame bestFrame) {
    this.bestFrame = bestFrame;
  }

  public FaceFrame getTimeoutBestFrame() {
    return timeoutBestFrame;
  }

  public void setTimeoutBestFrame(FaceFrame timeoutBestFrame) {
    this.timeoutBestFrame = timeoutBestFrame;
  }

  public ImageResult getTimeoutImageResult() {
    return timeoutImageResult;
  }

  public void setTimeoutImageResult(ImageResult timeoutImageResult) {
    this.timeoutImageResult = timeoutImageResult;
  }

  public int getCurrentActionIndex() {
    return faceState.getCurrentActionIndex();
  }

  public int getCurrentActionStep() {
    // One-based step for display: action index 0 gives step 1, index 2 gives step 3.
    return faceState.getCurrentActionIndex() + 1;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public void setFrameCount(int frameCount) {
    this.frameCount = frameCount;
  }

  public LivenessResult getLivenessResult() {
    // Lazy creation means the first get after reset() returns a new, empty LivenessResult, not
    // null.
    if (livenessResult == null) {
      livenessResult = new LivenessResult();
    }
    return livenessResult;
  }

  public void setLivenessResult(LivenessResult livenessResult) {
    this.livenessResult = livenessResult;
  }

  public ActionResult getCurrentActionResult() {
    return currentActionResult;
  }

  public void setCurrentActionResult(ActionResult currentActionResult) {
    this.currentActionResult = currentActionResult;
  }

  public int getMineTimes() {
    return mineTimes;
  }

  public void setMineTimes(int mineTimes) {
    this.mineTimes = mineTimes;
  }

  public void increaseMineTimes() {
    mineTimes++;
  }

  public FaceState getFaceState() {
    return faceState;
  }

  public int getLastDetectFailedType() {
    return lastDetectFailedType;
  }

  public void setLastDetectFailedType(int lastDetectFailedType) {
    this.lastDetectFailedType = lastDetectFailedType;
  }

  public int getTdFailTimes() {
    return tdFailTimes;
  }

  public void setTdFailTimes(int tdFailTimes) {
    this.tdFailTimes = tdFailTimes;
  }

  public int getAjustBlinkTimes() {
    return ajustBlinkTimes;
  }

  public void setAjustBlinkTimes(int ajustBlinkTimes) {
    this.ajustBlinkTimes = ajustBlinkTimes;
  }

  public int getLastALGFailReason() {
    return lastALGFailReason;
  }

  public void setLastALGFailReason(int lastALGFailReason) {
    this.lastALGFailReason = lastALGFailReason;
  }

  public Bundle getRecordData() {
    if (recordData == null) {
      recordData = new Bundle();
    }
    return recordData;
  }

  /**
   * 重置 FaceContext
   */
  public void reset() {
    reset(false);
  }
  /**
   * With keepBest true the best frames from the last attempt survive, so a retry can still use
   * them.
   */
  public void reset(boolean keepBest) {
    LogUtil.d("FaceContext.reset");
    // Replaces faceState rather than clearing it, so any reference taken earlier from
    // getFaceState() keeps the old state.
    faceState = new FaceState();
    getResultInfo().clear();
    livenessResult = null;
    everFaceDetected = false;
    mineTimes = 0;
    // The -100 sentinel marks "no failure recorded since reset"; both failure fields use it.
    lastDetectFailedType = -100;
    lastALGFailReason = -100;
    frameCount = 0;
    ajustBlinkTimes = 0;
    if(!keepBest) {
      bestFrame = null;
      timeoutBestFrame = null;
    }
  }
}
