/*
 * Scan engine service whose constructor runs the parent's onCreate with a null argument, so an
 * instance is ready as soon as it exists.
 */
package com.alipay.mobile.mascanengine.impl;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.taobao.verify.Verifier;

/**
 * MpaasScanEngineService
 */
public class MpaasScanEngineServiceImpl extends MaScanEngineServiceImpl {

  public MpaasScanEngineServiceImpl() {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    onCreate(null);
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  /**
   * Counterpart to construction; runs the parent's onDestroy with a null argument.
   */
  public void cleanUp() {
    onDestroy(null);
  }
}
