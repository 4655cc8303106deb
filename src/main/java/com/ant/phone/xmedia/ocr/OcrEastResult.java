/*
 * Holds one text result from the EAST-style native OCR call: the recognized string, its box
 * coordinates and its confidence.
 */
package com.ant.phone.xmedia.ocr;

import com.taobao.verify.Verifier;

public class OcrEastResult {

  public String recognizeResult;
  public float[] boxCoord;
  public float recognizeConf;

  public OcrEastResult() {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
}
