/*
 * Wraps three native handles for OCR and detection. The constructor creates an XNN handle from the
 * TensorFlow model path and an LSTM OCR handle, and it keeps a Caffe XNN handle passed in by the
 * caller. recognize, recognizeEast and doTimeSquencePredict run on the LSTM handle. xnnDetectImage
 * and the labelled tensor methods run on the Caffe handle, and the label-less tensor methods run
 * on the TensorFlow XNN handle. Each method checks that its handle is non-zero and otherwise
 * returns null or -1. release frees the XNN and LSTM handles but only zeroes the Caffe one. Every
 * native method depends on the static block having loaded mmocr.
 */
package com.ant.phone.xmedia.ocr;

import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.config.ConfigManager;
import com.ant.phone.xmedia.log.MLog;
import com.taobao.verify.Verifier;

import xnn.XNNResult;
import xnn.XNNWrapper;

public class OcrWrapper {

  private static final String TAG = "OcrWrapper";
  /**
   * Set by the static block, and true only when the mmocr library loaded, since every native
   * method here needs it.
   */
  public static volatile boolean sSoLoad = false;
  public static final int RESULT_OK = 0;
  private long mLSTM;
  /**
   * Handle from XNNWrapper.initWithConfiger for the model at mTfModelPath, used by the label-less
   * getShape, fillInput, forward, getOutput and getOutputShape, and freed in release.
   */
  private long mXNN;
  private String mTfModelPath;
  /**
   * Supplied by the caller and used by xnnDetectImage and the labelled tensor methods; release
   * sets it to 0 without passing it to XNNWrapper.release.
   */
  private long mCaffeXNN;

  static {
    try {
      System.loadLibrary("mmocr");
      MLog.i(TAG, "load library mmocr succ");
      sSoLoad = true;
    } catch (Throwable e) {
      sSoLoad = false;
      MLog.e(TAG, "load library mmoc fail.e=", e);
    }
  }


  public OcrWrapper(long caffeXnn, String tfModelPath, String ocrModelPath,
      String modelConfig) {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    mXNN = 0;
    mLSTM = 0;
    mCaffeXNN = 0;
    mTfModelPath = tfModelPath;
    mCaffeXNN = caffeXnn;
    MLog.i(TAG, "init tf xnn start.");
    String xnnConfig = "";
    // When OtherUtils.buildAAR() is true, xnnConfig stays empty and ConfigManager is not
    // consulted.
    if (!OtherUtils.buildAAR()) {
      xnnConfig = ConfigManager.getInstance().getXNNConfig();
      MLog.i(TAG, "xnnConfig:" + xnnConfig);
    }
    // Strings are converted before crossing into native code, as initLstm takes byte[] arguments;
    // a zero handle from either init makes the dependent methods below fall back to null or -1.
    mXNN = XNNWrapper.initWithConfiger(OtherUtils.convertUnicodeToAscii(mTfModelPath),
        OtherUtils.convertUnicodeToAscii(xnnConfig));
    MLog.i(TAG, "init tf xnn finish and start init lstm");
    mLSTM = initLstm(OtherUtils.convertUnicodeToAscii(ocrModelPath),
        OtherUtils.convertUnicodeToAscii(modelConfig));
    MLog.i(TAG, "init lstm finish.mXNN=" + mXNN + ",mLSTM=" + mLSTM);
  }

  /**
   * ocr bitmap
   *
   * @return ocr ret
   */
  public OcrResult recognize(byte[] image, int width, int height, int[] roi, int thumbnail,
      int thumbWidth, int thumbHeight) {
    // The log reads roi[0] to roi[3], so roi must be non-null with at least four entries or this
    // throws before native code runs.
    MLog.i(TAG, "recognize.width=" + width + ",height=" + height + ",roi["
        + roi[0] + "," + roi[1] + ","
        + roi[2] + "," + roi[3] + "],rotation=" + thumbnail
        + ",dstWidth=" + thumbWidth + ", dstHeight=" + thumbHeight);
    OcrResult ret = ocrRecognize(mLSTM, image, width, height, roi, thumbnail, thumbWidth,
        thumbHeight);
    return ret;
  }

  /**
   * ocr bitmap
   *
   * @return ocr ret
   */
  public OcrEastResult[] recognizeEast(byte[] image, int width, int height, int[] roi,
      int thumbnail, int thumbWidth, int thumbHeight) {
    MLog.i(TAG, "recognize.width=" + width + ",height=" + height + ",roi["
        + roi[0] + "," + roi[1] + ","
        + roi[2] + "," + roi[3] + "],rotation=" + thumbnail
        + ",dstWidth=" + thumbWidth + ", dstHeight=" + thumbHeight);
    // Takes the same inputs as recognize, but the native call returns an array of OcrEastResult,
    // each holding text, box coordinates and confidence.
    OcrEastResult[] ret = ocrRecognizeEast(mLSTM, image, width, height, roi, thumbnail, thumbWidth,
        thumbHeight);
    return ret;
  }

  public void release() {
    // Each handle is zeroed after release, so a second call does not free it twice and later calls
    // take their zero-handle fallbacks.
    if (0 != mXNN) {
      XNNWrapper.release(mXNN);
      mXNN = 0;
    }
    if (0 != mLSTM) {
      releaseLstm(mLSTM);
      mLSTM = 0;
    }
    mCaffeXNN = 0;
  }

  /**
   * @param bgra bgra data of image
   * @param w    width of image
   * @param h    height of image
   * @return [left, top, right, bottom] if detected. null if not detected.
   */
  public int[] xnnDetectImage(int[] bgra, int w, int h) {
    MLog.i(TAG, "start xnnDetectImage.bgra.length=" + bgra.length + ",width=" + w + "," +
        "length=" + h);
    XNNResult xNNResult;
    if (0 != mCaffeXNN) {
      // detect image with int[] data
      xNNResult = XNNWrapper.detectImageBGRA(mCaffeXNN, bgra, w, h, null);
      MLog.i(TAG, "end xnnDetectImage.bgra.length=" + bgra.length + ",width=" + w + "," +
          "length=" + h);
    } else {
      MLog.e(TAG, "xnnDetectImage.mCaffeXNN is 0");
      xNNResult = null;
    }
    // get result and check it
    int[] resultarray = null;
    // A result counts only with at least one label, one confidence per label, and posArray holding
    // four floats per label, where its length divided by 4 and rounded down must equal labelNums.
    if (null == xNNResult) {
      MLog.e(TAG, "xnnDetectImage result is null.");
    } else if (xNNResult.labelNums <= 0 || xNNResult.confArray == null || xNNResult.confArray
        .length != xNNResult.labelNums || xNNResult.posArray == null || xNNResult
        .posArray.length / 4 != xNNResult.labelNums) {
      MLog.i(TAG, "xnnDetectImage.xnn detect success but no target detected, " +
          "label count:" + xNNResult.labelNums);
    } else {
      // find the bounding box with highest confidence
      float maxConf = xNNResult.confArray[0];
      int maxIndex = 0;
      // Only a strictly larger confidence replaces maxConf, so on ties the first index wins.
      for (int i = 0; i < xNNResult.confArray.length; i++) {
        if (xNNResult.confArray[i] > maxConf) {
          maxIndex = i;
          maxConf = xNNResult.confArray[i];
        }
      }
      // A best confidence below 0.1 returns null at once.
      if (maxConf < 0.1) {
        MLog.i(TAG, "xnnDetectImage maxConf is " + maxConf);
        return null;
      } else {
        // process the result
        // get detected bounding box
        float x1 = xNNResult.posArray[4 * maxIndex];
        float y1 = xNNResult.posArray[4 * maxIndex + 1];
        float x2 = xNNResult.posArray[4 * maxIndex + 2];
        float y2 = xNNResult.posArray[4 * maxIndex + 3];
        MLog.i(TAG, "xnnDetectImage.x1=" + x1 + ",y1=" + y1 + ",x2=" + x2 + ",y2=" + y2);
        // convert the bounding box from xnn to pixel coordinates, with a margin
        // xnn [left, top, right, bottom] from 0 to 1
        // result [left, top, right, bottom] in pixels
        int ly = (int) Math.max((int) (y1 * h - 3), 0);
        int ry = (int) Math.min((int) (y2 * h + 3), h - 1);
        int blockh = ry - ly + 1;
        int lx = Math.max(0, (int) (((int) (x1 * w) - 0.8 * blockh) + 0.5));
        int rx = Math.min(w - 1, (int) (((int) (w * x2) + 0.8 * blockh) + 0.5));
        int blockw = rx - lx + 1;
        MLog.i(TAG, "xnnDetectImage.lx=" + lx + ",ly=" + ly + ",rx=" + rx + ",ry=" + ry + "," +
            "width=" + w + ",height=" + h);
        // A box inverted after clamping, with right before left or bottom above top, yields null.
        if (blockw <= 0 || blockh <= 0) {
          MLog.e(TAG, "xnnDetectImage.blockw=" + blockw + ",blockh=" + blockh);
          resultarray = null;
        } else {
          resultarray = new int[]{lx, ly, rx, ry};
        }
      }
    }
    return resultarray;
  }

  public int[] getShape() {
    // The label-less group works on mXNN and passes an empty name as the tensor label; each method
    // returns null, or -1 for forward, when that handle is zero.
    if (mXNN != 0) {
      XNNResult ret = XNNWrapper.getShape(mXNN, OtherUtils
          .convertUnicodeToAscii(""));
      if (ret != null) {
        return ret.shape;
      } else {
        return null;
      }
    }
    return null;
  }

  /**
   * The full array is sent with its length as the element count; a null inputData throws here when
   * the handle is set.
   */
  public void fillInput(float[] inputData) {
    if (mXNN != 0) {
      XNNWrapper.fillInput(mXNN, OtherUtils.convertUnicodeToAscii(""), inputData,
          inputData.length);
    }
  }

  public int forward() {
    if (mXNN != 0) {
      return XNNWrapper.forward(mXNN);
    } else {
      return -1;
    }
  }

  public float[] getOutput() {
    if (mXNN != 0) {
      XNNResult ret = XNNWrapper.getOutput(mXNN, OtherUtils
          .convertUnicodeToAscii(""));
      if (ret != null) {
        return ret.predictOutput;
      } else {
        return null;
      }
    }
    return null;
  }

  public int[] getOutputShape() {
    if (mXNN != 0) {
      XNNResult ret = XNNWrapper.getOutputShape(mXNN, OtherUtils
          .convertUnicodeToAscii(""));
      if (ret != null) {
        return ret.shape;
      } else {
        return null;
      }
    }
    return null;
  }

  public int[] getShape(String inputLabel) {
    // The labelled group targets the caller-supplied mCaffeXNN handle, with the label converted to
    // bytes as the tensor name.
    if (mCaffeXNN != 0) {
      XNNResult xNNResult = XNNWrapper.getShape(mCaffeXNN, OtherUtils
          .convertUnicodeToAscii(inputLabel));
      if (xNNResult != null) {
        return xNNResult.shape;
      } else {
        return null;
      }
    }
    return null;
  }

  public void fillInput(float[] inputData, String inputLabel) {
    if (mCaffeXNN != 0) {
      XNNWrapper.fillInput(mCaffeXNN, OtherUtils.convertUnicodeToAscii(inputLabel),
          inputData,
          inputData.length);
    }
  }

  public int forward(String inputLabel) {
    if (mCaffeXNN != 0) {
      return XNNWrapper.forward(mCaffeXNN);
    } else {
      return -1;
    }
  }

  public float[] getOutput(String outputLabel) {
    if (mCaffeXNN != 0) {
      XNNResult xNNResult = XNNWrapper.getOutput(mCaffeXNN, OtherUtils
          .convertUnicodeToAscii(outputLabel));
      if (xNNResult != null) {
        return xNNResult.predictOutput;
      } else {
        return null;
      }
    }
    return null;
  }

  public int[] getOutputShape(String outputLabel) {
    if (mCaffeXNN != 0) {
      XNNResult xNNResult = XNNWrapper.getOutputShape(mCaffeXNN, OtherUtils
          .convertUnicodeToAscii(outputLabel));
      if (xNNResult != null) {
        return xNNResult.shape;
      } else {
        return null;
      }
    }
    return null;
  }

  public String doTimeSquencePredict(float[] features, int chunks, int dim, float timeScale) {
    // Returns the string the native LSTM predicts from the feature array, or null when there is no
    // LSTM handle.
    if (0 != mLSTM) {
      return lstmPredict(mLSTM, features, chunks, dim, timeScale);
    } else {
      return null;
    }
  }

  /**
   * Returns the native pointer stored in mLSTM; the paths arrive as byte arrays produced by
   * convertUnicodeToAscii.
   */
  private native long initLstm(byte[] modelPath, byte[] configPath);

  private native void releaseLstm(long ptr);

  private native String lstmPredict(long ptr, float[] features, int chunks, int dim,
      float timeScale);

  /**
   * Both OCR entry points take the mLSTM pointer as their first argument.
   */
  private native OcrEastResult[] ocrRecognizeEast(long ptr, byte[] inputData, int inputDataWidth,
      int inputDataHeight, int[] roi, int outWidth, int outHeight, int dim);

  private native OcrResult ocrRecognize(long ptr, byte[] inputData, int inputDataWidth,
      int inputDataHeight, int[] roi, int outWidth, int outHeight,
      int dim);
}
