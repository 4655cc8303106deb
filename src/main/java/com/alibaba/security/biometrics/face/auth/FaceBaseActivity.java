/*
 * Base Activity for the face screens: after the parent's onCreate it builds a FaceParamsHelper
 * from getAuthParams(), and forwards resume, pause and destroy to an optional CameraOperator. It
 * also builds centered confirm dialogs and records the index of the last one built, so subclasses
 * and their listeners can ask getDialogTypeIndex() which dialog is up. Lifecycle forwarding does
 * nothing until setCameraOperator is called from within this package.
 */
package com.alibaba.security.biometrics.face.auth;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.auth.processor.AuthActivity;
import com.alibaba.security.biometrics.face.auth.widget.ConfirmDialog;
import com.taobao.verify.Verifier;

/**
 * 人脸识别Activity基类（声明了Dialog的Index，并记录当前显示的Dialog类型）
 */
public class FaceBaseActivity extends AuthActivity {

  /**
   * Dialog indexes run from 10001 to 10014 and from 10020 to 10022, with 10015 to 10019 unused;
   * alert and iconAlert store whichever one is passed in.
   */
  public static final int DIALOG_RESUME_INDEX              = 10001;
  public static final int DIALOG_TIMEOUT_INDEX             = 10002;
  public static final int DIALOG_RESAMPLE_INDEX            = 10003;
  public static final int DIALOG_INTERRUPT_INDEX           = 10004;
  public static final int DIALOG_DEVICES_UNSUPPORT_INDEX   = 10005;
  public static final int DIALOG_SYSTEM_ORROR_INDEX        = 10006;
  public static final int DIALOG_NETWORK_TIMEOUT_INDEX     = 10007;
  public static final int DIALOG_UPLOAD_FAIL_INDEX         = 10008;
  public static final int DIALOG_QUALITY_NO_STANDARD_INDEX = 10009;
  public static final int DIALOG_ALGORITHM_INIT_FAIL_INDEX = 10010;
  public static final int DIALOG_CAMERA_INIT_FAIL_INDEX    = 10011;
  public static final int DIALOG_CAMERA_NO_PERMISSION_INDEX    = 10012;
  public static final int DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX    = 10013;
  public static final int DIALOG_CAMERA_CONFIGURATION_CPU_LOW_INDEX    = 10014;
  public static final int DIALOG_WINDOW_CLOSE_INDEX        = 10020;
  public static final int DIALOG_WINDOW_COMPLETE            = 10021;
  public static final int DIALOG_RETRY_OVERTOP_INDEX        = 10022;

  /**
   * Kept in its own 20000 range, apart from the 10000 range of dialog indexes.
   */
  public static final int WHAT_NO_DETECTED_FACE            = 20001;

  protected FaceParamsHelper faceParamsHelper;
  /**
   * Written only by alert and iconAlert, and only when a dialog is actually shown; it stays at 0
   * until the first dialog.
   */
  private   int              mDialogTypeIndex;

  public FaceBaseActivity() {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  public FaceParamsHelper getFaceParams() {
    return faceParamsHelper;
  }

  public int getDialogTypeIndex() {
    return mDialogTypeIndex;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so whatever the parent sets up before getAuthParams() is read is
    // already in place.
    initParams();
  }

  protected void initParams() {
    faceParamsHelper = FaceParamsHelper.explain(getAuthParams());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Null until setCameraOperator is called, so a screen without a camera skips this.
    if(mCameraOperator != null) {
      mCameraOperator.resume();
    }
  }

  @Override
  protected void onPause() {
    if(mCameraOperator != null) {
      // The camera is paused before the parent's onPause runs, the reverse of the order in
      // onResume.
      mCameraOperator.pause();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if(mCameraOperator != null) {
      // Closed before super.onDestroy so the camera is released while the Activity is still alive.
      mCameraOperator.close();
    }
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Adds no items, so the options menu stays empty.
    return true;
  }

  /**
   * 上下文敏感提示
   */
  protected ConfirmDialog alert(int dialogIndex, String msg1, String msg2,
                                       String positiveText, OnClickListener positiveClick,
                                       String negativeText, OnClickListener negativeClick, boolean canceledOnTouchOutside) {
    // 当前的Activity已经被置为失效时直接返回
    if (this == null || isFinishing()) {
      // Callers get null here and must check for it before using the dialog.
      return null;
    }
    // Use activity as context
    ConfirmDialog dialog = null;
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
    // Each optional part is set only when its text is non-null; a null button text drops that
    // button and its listener.
    if (msg1 != null) {
      builder.setMessage(msg1);
    }
    if (msg2 != null) {
      builder.setMessage2(msg2);
    }
    if (positiveText != null) {
      builder.setPositiveButton(positiveText, positiveClick);
    }
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, negativeClick);
    }
    builder.showIcons(false);

    // Set before show() so the index is already current when any listener fired from the dialog
    // reads getDialogTypeIndex().
    mDialogTypeIndex = dialogIndex;
    dialog = builder.show();
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    // Not cancelable, so the back key does not dismiss it and the user has to press a button.
    dialog.setCancelable(false);
    dialog.getWindow().setGravity(Gravity.CENTER);
    return dialog;
  }

  /**
   * Same flow as alert, except it has no second message and calls showIcons(true).
   */
  protected ConfirmDialog iconAlert(int dialogIndex, String msg1,
                                    String positiveText, OnClickListener positiveClick,
                                    String negativeText, OnClickListener negativeClick, boolean canceledFromOutSide) {
    // 当前的Activity已经被置为失效时直接返回
    if (this == null || isFinishing()) {
      return null;
    }
    // Use activity as context
    ConfirmDialog dialog = null;
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
    if (msg1 != null) {
      builder.setMessage(msg1);
    }

    if (positiveText != null) {
      builder.setPositiveButton(positiveText, positiveClick);
    }
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, negativeClick);
    }
    builder.showIcons(true);

    mDialogTypeIndex = dialogIndex;
    dialog = builder.show();
    dialog.setCanceledOnTouchOutside(canceledFromOutSide);
    dialog.setCancelable(false);
    dialog.getWindow().setGravity(Gravity.CENTER);
    return dialog;
  }

  /**
   * Filled in through setCameraOperator; the Activity calls resume, pause and close on it in step
   * with its own lifecycle.
   */
  public interface CameraOperator {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void resume();
    void pause();
    void close();
  }
  private CameraOperator mCameraOperator;

  void setCameraOperator(CameraOperator cameraOperator) {
    this.mCameraOperator = cameraOperator;
  }

}
