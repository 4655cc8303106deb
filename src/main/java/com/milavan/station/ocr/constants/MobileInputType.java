/*
 * Enumerates input types, each with an integer code and a string name; the codes are unique but
 * not in declaration order.
 */
package com.milavan.station.ocr.constants;

public enum MobileInputType {
  SPECIAL_MOBILE(-2, "SpecialMobile"),
  DATA_CENTER(0, "DataCenter"),
  HAND_INPUT(1, "HandInput"),
  LAST_4_MOBILE(3, "Last4Mobile"),
  REMOTE_OCR_EXTRACT(2, "RemoteOCRExtract"),
  REMOTE_OCR_REMOTE_CALIBRATE(6, "RemoteOCRRemoteCalibrate"),
  REMOTE_OCR_LOCAL_CALIBRATE(7, "RemoteOCRLocalCalibrate"),
  LOCAL_OCR_EXTRACT(4, "LocalOCRExtract"),
  LOCAL_OCR_REMOTE_CALIBRATE(9, "LocalOCRRemoteCalibrate"),
  LOCAL_OCR_LOCAL_CALIBRATE(10, "LocalOCRLocalCalibrate"),
  LOCAL_OCR_EDGE(11,"LocalOcrEdge"),
  LOCAL_TEXT_OCR_EDGE(12, "LocalTextOcrEdge"),
  AUTO_FILL_FLAG(16, "AutoFill"),
  CAN_SUB_SEND_MSG(-3, "CanSubSendMsg");
  private int code;
  private String name;

  MobileInputType(int code, String name) {
    this.code = code;
    this.name = name;
  }

  /**
   * Tests whether the AUTO_FILL_FLAG bit (16) is set: 20 (16 + 4) gives true, and 12 gives false.
   */
  public static boolean checkAutoFillFlag(int autoFillCode) {
    return (autoFillCode & AUTO_FILL_FLAG.getCode()) == AUTO_FILL_FLAG.getCode();
  }

  public int getCode() {
    return code;
  }

  public String getName() {
    return name;
  }
}
