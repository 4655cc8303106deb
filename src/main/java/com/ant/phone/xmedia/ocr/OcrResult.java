/*
 * Result object filled by the native OCR call: a return code and the recognized text, plus three
 * ARGB pixel buffers with their sizes, for the thumbnail, the ROI and the cropped ROI.
 */
package com.ant.phone.xmedia.ocr;

import com.taobao.verify.Verifier;

public class OcrResult {

  public int retCode;
  public String recognizeResult;

  public int thumbnailHeight;
  public int thumbnailWidth;
  public int[] argb;

  public int roiHeight;
  public int roiWidth;
  public int[] roiargb;

  public int cropRoiHeight;
  public int cropRoiWidth;
  public int[] cropRoiArgb;

  public OcrResult() {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
}
