/*
 * Runs the same native MP3 encoding flow as Mp3Encoder but reports failures as MMNativeException.
 * Native Errors map to the RUNTIME_ERROR code with the Error kept as cause, and negative encode or
 * flush results become the exception code. The library load is guarded by a lock on
 * SoLoadLock.class and a static flag. audioEncoderInitMp3 stores the channel count in audioType,
 * and audioEncoder4Mp3 uses it to split interleaved stereo into left and right arrays or to send
 * mono as both channels. The expected order is load, init, encode repeatedly, flush, then
 * audioEncoderDestory.
 */
package com.alipay.streammedia.mmengine.audio;

import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.utils.SoLoadLock;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class Mp3EncoderBak {
    private final Object stateLock = new Object();

    //unnecessary for encoding
    private int sampleRate;
    private int audioFormat;
    /**
     * Holds the channel count set by audioEncoderInitMp3. audioEncoder4Mp3 treats 2 as stereo and
     * every other value, including 0 before init, as mono.
     */
    private int audioType;

    /**
     * Set only after a successful load, so a failure lets a later call retry.
     */
    private static volatile boolean mIsLibLoaded = false;

    public static void loadLibrariesOnce(IjkLibLoader libraryLoader) throws MMNativeException {
        // Locks on SoLoadLock.class rather than this class, so this load is serialised with any
        // other code that synchronises on that same class.
        synchronized (SoLoadLock.class) {
            if (mIsLibLoaded) {
                return;
            }

            if (libraryLoader == null) {
                // sLocalLibLoader is declared further down, but as a static final field it is
                // initialised with the class before this static method can run.
                libraryLoader = sLocalLibLoader;
            }

            try {
                libraryLoader.loadLibrary("ijkengine-mp3");
                mIsLibLoaded = true;
            } catch (Error e) {
                throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
            }
        }
    }

    private static final IjkLibLoader sLocalLibLoader = new IjkLibLoader() {
        @Override
        public final void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };

    public int audioEncoderInitMp3(AudioRecoderParams audioRecoderParams) throws MMNativeException {
        // Stays 0. Failures are reported only by exception.
        int ret = 0;
        try {
            sampleRate = audioRecoderParams.getSampleRate();
            audioFormat = audioRecoderParams.getFormat();
            audioType = audioRecoderParams.getNumberOfChannels();
            lameInit(audioRecoderParams.getSampleRate(), audioRecoderParams.getNumberOfChannels(), audioRecoderParams.getEncodeBitRate(), audioRecoderParams.getQuality4Mp3());
        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
        return ret;
    }

    public int audioEncoder4Mp3(short[] buffer, int readNumber, byte[] mp3buf) throws MMNativeException {
        int ret = -1;
        try {
            //这里判断下采集的数据，是单声道还是双声道，如果双声道，奇数位置放一个数组，偶数位置放在另外一个数组
            if(audioType == 2 ){
                // Example: readNumber 4 with samples a b c d gives halfSize 2, left a c, right b
                // d. An odd readNumber drops the final sample.
                int halfSize = readNumber / 2;
                short[] buffer_l = new short[halfSize];
                short[] buffer_r = new short[halfSize];
                int index_0 = 0;
                int index_1 = 0;
                // Stops at the shorter of buffer and the even sample count. Slots not reached stay
                // 0.
                for (int i = 0; i < buffer.length && i < halfSize * 2; ++i) {
                    if (i%2 == 0 ){
                        buffer_l[index_0] = buffer[i];
                        index_0++;
                    }else{
                        buffer_r[index_1] = buffer[i];
                        index_1++;
                    }
                }
                ret = lameEncode(buffer_l, buffer_r, halfSize, mp3buf);
            }else{//单声道 正常的编码
                // Mono path: the same array is passed for both channels with readNumber samples.
                ret = lameEncode(buffer, buffer, readNumber, mp3buf);
            }

            if (ret < 0) {
                throw new MMNativeException(ret);
            }
        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
        return ret;
    }

    public int audioMp3Flush(byte[] mp3buf) throws MMNativeException {
        int ret = -1;
        try {
            ret = lameFlush(mp3buf);
            if (ret < 0) {
                throw new MMNativeException(ret);
            }
        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
        return ret;
    }

    public void audioEncoderDestory() throws MMNativeException {
        try {
            lameClose();
        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Resolved from ijkengine-mp3, so any call before loadLibrariesOnce succeeds raises a link
     * Error, reported as RUNTIME_ERROR.
     */
    private native void lameInit(int inSamplerate, int outChannel, int outSamplerate, int outBitrate);

    private native int lameEncode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    private native int lameFlush(byte[] mp3buf);

    private native void lameClose();

}
