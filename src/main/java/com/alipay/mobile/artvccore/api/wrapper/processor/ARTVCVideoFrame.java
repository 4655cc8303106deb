/*
 * Describes one video frame held either as bytes in mData or as a texture named by mTextureId,
 * with mType telling which, plus size, format, rotation, transform matrix and timestamp.
 */
package com.alipay.mobile.artvccore.api.wrapper.processor;

import com.taobao.verify.Verifier;

public class ARTVCVideoFrame {
   public enum FrameType {
      FRAME_BUFFER,
      FRAME_TEXTURE;

      FrameType() {
         if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
         }
      }
   }

   public float[] transformMatrix;

   /**
    * 0: no rotation
    * 90: rotation 90
    * 180: rotation 180
    * 270: rotation 270
    */
   public int rotation;

   public FrameType mType;

   public byte[] mData;
   /**
    * Stays -1 until a texture ID is assigned.
    */
   public int mTextureId = -1;

   public int width;
   public int height;

   public int format;

   public long timestamp;

   public ARTVCVideoFrame() {
      if (Boolean.FALSE) {
         String.valueOf(Verifier.class);
      }
   }

   @Override
   public String toString() {
      // Prints only the length of mData, or null, rather than its bytes, and leaves out
      // transformMatrix.
      return "ARTVCVideoFrame{" +
          "mType=" + mType +
          ", mData=" + (mData == null ? "null" : mData.length) +
          ", mTextureId=" + mTextureId +
          ", width=" + width +
          ", height=" + height +
          ", rotation=" + rotation +
          ", format=" + format +
          ", timestamp=" + timestamp +
          '}';
   }
}
