/*
 * Wraps a native MP3 encoder reached through JNI. Each native Error becomes an MP3EncoderException
 * with code -5000, and each negative encode or flush result becomes one carrying that result. The
 * library is loaded once per process by loadLibrariesOnce. After that, initEncoder records the
 * channel count, encode uses it to split interleaved stereo into left and right arrays or pass
 * mono as both channels, and flush and destroyEncoder finish the session.
 */
package com.alipay.streammedia.mmengine.audio;

import com.alipay.xmedia.mp3encoder.AudioRecorderParams;
import com.alipay.xmedia.mp3encoder.ILibLoader;
import com.alipay.xmedia.mp3encoder.MP3EncoderException;

public class Mp3Encoder {

  /**
   * Set only after a load succeeds, so a failed load leaves it false and a later call tries again.
   */
  private static volatile boolean libLoaded = false;

  /**
   * Set by initEncoder. encode treats 2 as interleaved stereo and any other value, including 0
   * before init, as mono.
   */
  private int channels;

  private static final ILibLoader defaultLoader = new ILibLoader() {
    @Override
    public void loadLibrary (String lib) {
      System.loadLibrary(lib);
    }
  };

  /**
   * 加载lib
   *
   * @param loader
   * @throws MP3EncoderException
   */
  public static void loadLibrariesOnce(ILibLoader loader) throws MP3EncoderException {
    // Class-wide lock, so concurrent first calls load the library at most once.
    synchronized (Mp3Encoder.class) {
      if (!libLoaded) {
        if (loader == null) {
          loader = defaultLoader;
        }
        try {
          loader.loadLibrary("ijkengine-mp3");
          libLoaded = true;
        } catch (Error e) {
          // Link failures such as UnsatisfiedLinkError are Errors rather than Exceptions, so they
          // are rewrapped here.
          throw new MP3EncoderException(-5000, e.getMessage());
        }
      }
    }
  }

  /**
   * 初始化
   *
   * @param params
   * @return
   * @throws MP3EncoderException
   */
  public int initEncoder(AudioRecorderParams params) throws MP3EncoderException {
    try {
      // Stored before the native init, so it keeps the new value even if lameInit throws.
      channels = params.getNumberOfChannels();
      lameInit(params.getSampleRate(), params.getNumberOfChannels(), params.getEncodeBitRate(), params.getQuality4Mp3());
    } catch (Error e) {
      throw new MP3EncoderException(-5000, e.getMessage());
    }
    return 0;
  }

  /**
   * 编码
   *
   * @param buffer
   * @param readSize
   * @param mp3buf
   * @return
   * @throws MP3EncoderException
   */
  public int encode(short[] buffer, int readSize, byte[] mp3buf) throws MP3EncoderException {
    try {
      int encResult = -1;
      //这里判断下采集的数据，是单声道还是双声道，如果双声道，奇数位置放一个数组，偶数位置放在另外一个数组
      if(channels == 2 ){
        // Example: readSize 6 with samples L0 R0 L1 R1 L2 R2 gives halfSize 3, left L0 L1 L2,
        // right R0 R1 R2, and 3 samples per channel.
        int halfSize = readSize / 2;
        short[] buffer_l = new short[halfSize];
        short[] buffer_r = new short[halfSize];
        int index_0 = 0;
        int index_1 = 0;
        // With an odd readSize the last sample is dropped. If buffer is shorter than readSize, the
        // unfilled slots of both arrays stay 0.
        for (int i = 0; i < buffer.length && i < halfSize * 2; ++i) {
          if (i%2 == 0 ){
            buffer_l[index_0] = buffer[i];
            index_0++;
          }else{
            buffer_r[index_1] = buffer[i];
            index_1++;
          }
        }
        encResult = lameEncode(buffer_l, buffer_r, halfSize, mp3buf);
      }else{//单声道 正常的编码
        // Mono path: the same array goes in as both channels, with readSize samples.
        encResult = lameEncode(buffer, buffer, readSize, mp3buf);
      }

      if (encResult < 0) {
        throw new MP3EncoderException(encResult, "mp3 encoder error");
      }
      return encResult;
    } catch (Error e) {
      throw new MP3EncoderException(-5000, e.getMessage());
    }
  }

  /**
   * flush
   *
   * @param outBuffer
   * @return
   * @throws MP3EncoderException
   */
  public int flush(byte[] outBuffer) throws MP3EncoderException {
    try {
      int flushResult = lameFlush(outBuffer);
      if (flushResult < 0) {
        throw new MP3EncoderException(flushResult, "mp3 encoder flush error");
      }
      return flushResult;
    } catch (Error e){
      throw new MP3EncoderException(-5000, e.getMessage());
    }
  }

  /**
   * destory
   *
   * @throws MP3EncoderException
   */
  public void destroyEncoder() throws MP3EncoderException {
    try {
      lameClose();
    } catch (Error e) {
      throw new MP3EncoderException(-5000, e.getMessage());
    }
  }

  /**
   * Implemented in ijkengine-mp3. Calling any native method before loadLibrariesOnce succeeds
   * raises a link Error, which is reported as -5000.
   */
  private native void lameInit(int inSamplerate, int outChannel, int outSamplerate, int outBitrate);

  private native int lameEncode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

  private native int lameFlush(byte[] mp3buf);

  private native void lameClose();

}
