package com.ant.phone.xmedia.manager;

import android.content.Context;

import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.List;

/**
 * Deprecated class. Every method only logs a warning and returns a default value.
 */

@Deprecated
public class XMediaPoseManager {

  // logcat tag
  private static final String TAG = "XMediaPoseManager";

  /**
   * constructor
   *
   * @param context : android context
   */
  public XMediaPoseManager(Context context) {
    // Boolean.FALSE unboxes to false, so this body never runs. It only leaves a reference to
    // Verifier in the constructor.
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  /**
   * Like the Context form, this keeps no state, so release() has nothing to free.
   */
  public XMediaPoseManager() {
  }

  /**
   * Intialize the pose service.
   *
   * @param productionModelType : production model type
   * @param serverModelInfo     : server model info
   * @param preprocessConfig    : preprocess config
   * @param interpreterConfig   : interpreter config
   * @return always false
   */
  public boolean init(int productionModelType, String serverModelInfo,
      String preprocessConfig, String[] interpreterConfig) {
    // No model is ever loaded. Callers must treat false as failure and not go on to detection.
    MLog.w(TAG, "deprecated");
    return false;
  }

  /**
   * Judge if the pose service is supported.
   *
   * @return always false
   */
  public boolean isPoseSupported() {
    MLog.w(TAG, "deprecated");
    return false;
  }

  /**
   * Judge if the pose service is supported.
   *
   * @return always false
   */
  public boolean isSupported(int poseType) {
    MLog.w(TAG, "deprecated");
    return false;
  }

  /**
   * Predict the pose data of input image
   *
   * @param frame  : input aframe
   * @param roi    : Region of Interest
   * @param pType  : point type
   * @param params : extra parameters
   * @return always null
   */
  public XMediaResponse poseDetect(AFrame frame, float[] roi, int pType, HashMap<String, Object> params) {
    // The result is null, not an empty response, so callers must null-check before reading
    // results.
    MLog.w(TAG, "deprecated");
    return null;
  }

  /**
   * Predict the gesture of the input image
   *
   * @param frame  : input aframe
   * @param roi    : region of interest
   * @param pType  : point type
   * @param params : reserved parameter
   * @return always null
   */
  public XMediaResponse gestureDetect(AFrame frame, float[] roi, int pType, HashMap<String, Object> params) {
    MLog.w(TAG, "deprecated");
    return null;
  }

  /**
   * Predict the smile confidence.
   *
   * @param frame  : input aframe
   * @param roi    : region of interest
   * @param pType  : point type
   * @param params : reserved parameter
   * @return always 0
   */
  public float smileDetect(AFrame frame, float[] roi, int pType, HashMap<String, Object> params) {
    // Zero comes back whatever the input, so a real low score and this unsupported call look the
    // same.
    MLog.w(TAG, "deprecated");
    return 0;
  }

  /**
   * Get gesture score
   *
   * @param gestureRet   : gesture return result
   * @param gestureLabel : gesture label
   * @return always 0
   */
  public float gestureScore(List<XMediaResult> gestureRet, String gestureLabel) {
    // Neither argument is read, so a null list or label is accepted.
    MLog.w(TAG, "deprecated");
    return 0.0f;
  }

  /**
   * Interface to judge if the pose is correct.
   *
   * @param poseRet   : pose result
   * @param imageW    : image width
   * @param imageH    : image height
   * @param poseIndex : pose index
   * @param isOri     : is origin or not
   * @return always 0
   */
  public int poseScore(List<XMediaResult> poseRet, int imageW, int imageH, int poseIndex, boolean isOri) {
    // All arguments are ignored, including image size and pose index.
    MLog.w(TAG, "deprecated");
    return 0;
  }

  /**
   * release the handle
   */
  public void release() {
  }
}
