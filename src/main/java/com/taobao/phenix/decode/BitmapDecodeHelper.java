/*
 * Decodes images into Bitmaps, either through BitmapFactory or through a native WebP library that
 * is loaded when the class initialises. For WebP, the header is first probed natively for size and
 * alpha. createFillingBitmap then supplies a blank target from the pool, from a pinned ashmem
 * bitmap or from the plain heap, in that order. The native decoder writes either to the pinned
 * pixel address or to a byte array that is copied into the Bitmap afterwards. All callers share
 * static state: the reflected mBuffer field, the cached CPU ABI, the WebP flags and a failure
 * counter that can turn ashmem off for the rest of the process.
 */
package com.taobao.phenix.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.MemoryFile;
import android.text.TextUtils;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.NdkCore;
import com.taobao.phenix.toolbox.PhenixLog;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Bitmap decode方法的辅助类
 * <br>
 * 主要提供byte[]和ashmem-Bitmap两种方式对外部数据的解码支持。
 */
public class BitmapDecodeHelper {
    private static Field bufferField;// Bitmap中的mBuffer字段，可以通过反射拿到像素数据
    /**
     * Counts decodes where the ashmem attempt returned null but the heap retry succeeded; reaching
     * 10 clears ashmemEnabled.
     */
    private static int ashmemFailCount;
    private static boolean webpSupported = false;// 由于cpu架构和sdk版本的关系，确定当前环境是否可解码WebP
    private static boolean libraryLoaded = false;// webp so库是否加载成功
    private static String cpuAbi = null;
    /**
     * Starts true and is only ever cleared, in decodeBitmap. isAshmemEnabled also requires NdkCore
     * to be loaded and an SDK below 21.
     */
    private static boolean ashmemEnabled;
    static {
        try {
            // The library name depends on the ABI, so getCpuAbi runs before the load. If the load
            // fails, initWebPSupport still runs so that the SDK check can set webpSupported.
            System.loadLibrary(getLibraryName());
            initWebPSupport(true);
        } catch (UnsatisfiedLinkError e) {
            initWebPSupport(false);
        }
        ashmemEnabled = true;
    }

    /**
     * Get cpu_abi from ndk when CpuFeatures ready,otherwise get from system.
     * CPU_ABI toString like that:armeabi-v7a,armeabi,arm64-v8,x86,mips and so on.
     */
    private static String getCpuAbi() {
        // Resolved once and cached. NdkCore's answer is used first, and Build.CPU_ABI is used when
        // the native core is not loaded, throws UnsatisfiedLinkError or returns an empty string.
        if (cpuAbi == null) {
            try {
                if (NdkCore.isLoaded()) {
                    cpuAbi = NdkCore.nativeGetCpuAbi(Build.CPU_ABI);
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(cpuAbi)) cpuAbi = Build.CPU_ABI;
        }
        return cpuAbi;
    }

    /**
     * get the name of the webp library
     */
    public static String getLibraryName() {
        // Only an exact "armeabi-v7a" ABI selects the v7a library; every other ABI loads the
        // generic one.
        return "armeabi-v7a".equals(getCpuAbi()) ? "webp-v7a" : "webp";
    }

    public static void initWebPSupport(boolean loaded) {
        if (loaded) {
            // After a successful load, both flags take the native self-test result, so a library
            // that loads but fails the test counts as not loaded.
            libraryLoaded = webpSupported = nativeTestLibraryLoaded();
        }
        // Above JELLY_BEAN_MR1 (API 17), WebP counts as supported even when the library failed, so
        // webpSupported can be true while libraryLoaded is false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webpSupported = true;
        }
        PhenixLog.debug("PHENIX.ALL", "[DecodeHelper] cpu:%s load webp.so result:%s support webp:%s", getCpuAbi(), libraryLoaded, webpSupported);
    }

    public static boolean isLibraryLoaded(){
        return libraryLoaded;
    }

    private static boolean initBufferField() {
        boolean res = true;

        // The field is looked up once and reused. If Bitmap has no mBuffer field, the lookup is
        // repeated on every call and fails each time.
        if (bufferField == null) {
            try {
                bufferField = Bitmap.class.getDeclaredField("mBuffer");
                bufferField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                res = false;
            }
        }
        return res;
    }

    /**
     * 获取传入Bitmap中的像素数据字节数组
     */
    public static byte[] getBitmapBuffer(Bitmap b) {
        try {
            // Gives null when the field is missing, holds null or cannot be read, and callers take
            // null to mean that the pixels are not in a Java array.
            return initBufferField() ? (byte[])bufferField.get(b) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 'WebP' decode method
     *
     * @param encoded    需要解码的数据
     * @param inputSize  编码数据的长度
     * @param tryAshmem  是否使用ashmem
     */
    public static Bitmap decodeWebPBytes(byte[] encoded, int inputSize, boolean tryAshmem) throws Exception {
        Bitmap bitmap = null;
        // Arrays shorter than 20 bytes, the same minimum that ImageFormatChecker.isWebP uses, give
        // null without any native call.
        if (encoded != null && encoded.length >= 20) {
            int[] width = new int[]{0};// 图片的宽度
            int[] height = new int[]{0};// 图片的高度
            int[] hasAlpha = new int[]{0};// 是否有alpha通道
            nativeGetWebPFeatures(encoded, inputSize, width, height, hasAlpha);

            // width和height都为0时不是webp
            if (width[0] == 0 && height[0] == 0) {
                throw new WebPFormatException();
            }

            final boolean hasA = hasAlpha[0] == 1;
            // Rejects a zero or negative side, and any pixel buffer larger than Integer.MAX_VALUE,
            // before anything is allocated, so the size computed below cannot overflow.
            checkDimensions(width[0], height[0], hasA);
            DecodeResult dr = createFillingBitmap(width[0], height[0], hasA, tryAshmem);
            if (dr.needsCopy) {
                // Temporary array with 4 bytes per pixel for ARGB_8888 or 2 for RGB_565; for
                // example, 100x50 with alpha gives 100*50*4 = 20000 bytes.
                dr.pixelBuffer = new byte[height[0] * width[0] * (hasA ? 4 : 2)];
            }
            // The four native variants differ only in alpha and destination. Purgeable targets are
            // written straight to the pinned address; others go into pixelBuffer, which is either
            // the Bitmap's own mBuffer or the temporary array.
            if (hasA && dr.purgeable) {
                nativeDecodeARGBWebPWithOutputAddr(encoded, inputSize, width, height, dr.pixelsAddr);
            } else if (hasA) {
                nativeDecodeARGBWebP(encoded, inputSize, width, height, dr.pixelBuffer);
            } else if (dr.purgeable) {
                nativeDecodeRGBWebPWithOutputAddr(encoded, inputSize, width, height, dr.pixelsAddr);
            } else {
                nativeDecodeRGBWebP(encoded, inputSize, width, height, dr.pixelBuffer);
            }
            // Only the temporary array needs copying; when pixelBuffer is the Bitmap's mBuffer,
            // the decoder has already written into the Bitmap.
            if (dr.needsCopy) {
                final ByteBuffer buffer = ByteBuffer.wrap(dr.pixelBuffer);
                dr.bitmap.copyPixelsFromBuffer(buffer);
            }
            bitmap = dr.bitmap;
        }
        return bitmap;
    }

    /**
     * decode WebP with input address
     */
    public static Bitmap decodeWebPAddr(long encodedAddr, int inputSize, boolean tryAshmem) throws Exception {
        Bitmap bitmap = null;
        // Same flow as decodeWebPBytes, but the encoded data is read from a native address; a zero
        // address or fewer than 20 bytes gives null.
        if (encodedAddr != 0 && inputSize >= 20) {
            int[] width = new int[]{0};
            int[] height = new int[]{0};
            int[] hasAlpha = new int[]{0};
            nativeGetWebPFeaturesWithInputAddr(encodedAddr, inputSize, width, height, hasAlpha);

            // width和height都为0时不是webp
            if (width[0] == 0 && height[0] == 0) {
                throw new WebPFormatException();
            }

            final boolean hasA = hasAlpha[0] == 1;
            checkDimensions(width[0], height[0], hasA);
            DecodeResult dr = createFillingBitmap(width[0], height[0], hasA, tryAshmem);
            if (dr.needsCopy) {
                dr.pixelBuffer = new byte[height[0] * width[0] * (hasA ? 4 : 2)];
            }
            if (hasA && dr.purgeable) {
                nativeDecodeARGBWebPWithInAndOutAddr(encodedAddr, inputSize, width, height, dr.pixelsAddr);
            } else if (hasA) {
                nativeDecodeARGBWebPWithInputAddr(encodedAddr, inputSize, width, height, dr.pixelBuffer);
            } else if (dr.purgeable) {
                nativeDecodeRGBWebPWithInAndOutAddr(encodedAddr, inputSize, width, height, dr.pixelsAddr);
            } else {
                nativeDecodeRGBWebPWithInputAddr(encodedAddr, inputSize, width, height, dr.pixelBuffer);
            }
            if (dr.needsCopy) {
                final ByteBuffer buffer = ByteBuffer.wrap(dr.pixelBuffer);
                dr.bitmap.copyPixelsFromBuffer(buffer);
            }
            bitmap = dr.bitmap;
        }
        return bitmap;
    }

    /**
     * 检查宽高是否为正且像素数据长度不超出int范围
     */
    private static void checkDimensions(int width, int height, boolean argb) throws WebPFormatException {
        // Multiplying as long keeps the check itself from overflowing; for example, 30000x30000
        // ARGB is 3.6e9 bytes, above 2147483647, so it is rejected.
        if (width <= 0 || height <= 0 || (long) width * height * (argb ? 4 : 2) > Integer.MAX_VALUE) {
            throw new WebPFormatException();
        }
    }

    /**
     * pin住传入的Bitmap并获取其像素数据的内存地址
     */
    private static long getPixelsAddr(Bitmap bitmap) {
        // Stays 0 when the bitmap is null or pinning throws, and callers treat 0 as no usable
        // address.
        long[] addr = new long[]{0};
        if (bitmap != null) {
            try {
                NdkCore.nativePinBitmapWithAddr(bitmap, addr);
            } catch (Exception e) {
                PhenixLog.error("PHENIX.ALL", "[DecodeHelper] native pin bitmap error:%s when getBitmapPixelsAddr", e.getMessage());
            }
        }
        return addr[0];
    }

    private static DecodeResult finishBitmap(DecodeResult setAlpha, boolean alpha) { // 只会在createFillingBitmap中调用
        if (setAlpha != null) {
            setAlpha.bitmap.setHasAlpha(alpha);
            // needsCopy is set only when there is neither a pinned address nor a Java pixel array.
            // The decoder then fills a temporary array that is copied in afterwards.
            setAlpha.needsCopy = setAlpha.pixelsAddr == 0 && setAlpha.pixelBuffer == null;// java层直接持有pixels数据，或者可以经过JNI的方式持有
        }
        return setAlpha;
    }

    /**
     * 返回一个无内容的Bitmap
     */
    private static DecodeResult createFillingBitmap(final int width, final int height, final boolean argb, final boolean tryAshmem) {
        DecodeResult dr = new DecodeResult();
        // 首先从Bitmap池中获取，若有满足条件的Bitmap则返回
        if (Phenix.instance().getBitmapPool() != null) {
            final Bitmap reusable = Phenix.instance().getBitmapPool().get(width, height, argb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            if (reusable != null) {
                PhenixLog.debug("PHENIX.ALL", "[DecodeHelper] get reusable bitmap when createFillingBitmap w:%d h:%d alpha:%s", width, height, argb);
                final byte[] buffer = getBitmapBuffer(reusable);
                // A pooled bitmap is used only when its storage fits the request: no Java pixel
                // array for an ashmem request, or a readable mBuffer for a heap request. Otherwise
                // the code goes on to create a new bitmap.
                if ((buffer == null && tryAshmem) || (buffer != null && !tryAshmem)) {
                    dr.pixelBuffer = buffer;
                    dr.bitmap = reusable;
                    dr.purgeable = tryAshmem;
                    if (dr.purgeable) {
                        dr.pixelsAddr = getPixelsAddr(dr.bitmap);
                        dr.purgeable = dr.pixelsAddr != 0;
                    }
                    PhenixLog.info("PHENIX.ALL", "[DecodeHelper] reuse a bitmap when createFillingBitmap w:%d h:%d alpha:%s purgeable:%s", width, height, argb, tryAshmem);
                    return finishBitmap(dr, argb);
                }
            }
        }
        //tryAshmem=true
        if (tryAshmem) {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            configureOptions(opts, argb, true);
            // An ashmem MemoryFile from DecodeBuffers is decoded through its file descriptor with
            // purgeable options, and it is released right after, whether or not a bitmap came out.
            if (AshmemUtils.isAvailable()) {
                MemoryFile memoryFile = DecodeBuffers.allocateMemoryFile(width, height);
                final FileDescriptor ashmemFd = AshmemUtils.getFileDescriptor(memoryFile);
                if (ashmemFd != null) {
                    dr.bitmap = BitmapFactory.decodeFileDescriptor(ashmemFd, null, opts); //ashmem创建bitmap
                }
                AshmemUtils.release(memoryFile);
            } else {
                // Without ashmem support, DecodeBuffers.allocateBuffer prepares DecodeBuffers.size
                // bytes to decode from, possibly reusing an array acquired from the stats
                // collector, which is handed back afterwards.
                byte[] ashmem = null;
                if (Phenix.instance().getStatsCollector() != null) {
                    ashmem = Phenix.instance().getStatsCollector().acquire(DecodeBuffers.size);
                }
                final byte[] decodeBuffer = DecodeBuffers.allocateBuffer(width, height, ashmem);

                if (decodeBuffer != null) {
                    dr.bitmap = BitmapFactory.decodeByteArray(decodeBuffer, 0, DecodeBuffers.size, opts);
                }
                if (Phenix.instance().getStatsCollector() != null) {
                    Phenix.instance().getStatsCollector().release(ashmem);
                }
            }
            // Set even when no bitmap was produced; getPixelsAddr then returns 0 for the null
            // bitmap, and the check below falls back to the heap.
            dr.purgeable = true;
            dr.pixelsAddr = getPixelsAddr(dr.bitmap);
        }
        // Without a pinned address the ashmem bitmap cannot be written natively, so it is dropped.
        // On the heap path pixelsAddr is always 0 here and bitmap is still null.
        if (0 == dr.pixelsAddr) {
            dr.bitmap = null;
        }
        if (dr.bitmap == null) {
            // Last resort, not purgeable. pixelBuffer is its mBuffer, or null when reflection
            // fails, and finishBitmap turns that null into needsCopy.
            dr.bitmap = Bitmap.createBitmap(width, height, argb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            dr.purgeable = false;
            dr.pixelBuffer = getBitmapBuffer(dr.bitmap);
        }
        return finishBitmap(dr, argb);
    }

    /**
     * 根据参数设置BitmapFactory.Options opts
     */
    private static void configureOptions(final BitmapFactory.Options opts, final boolean argb, final boolean purgeable) {
        opts.inDither = true;
        opts.inMutable = true;
        opts.inPreferredConfig = argb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // Purgeable flags are set only for full decodes; a bounds-only decode keeps whatever
        // values opts already had.
        if (!opts.inJustDecodeBounds) {
            opts.inPurgeable = purgeable;
            opts.inInputShareable = purgeable;
        }
    }

    public static boolean shouldFallbackToDalvik(DecodeRequest request) {
        // True only for images with alpha on SDK 17 or lower.
        return request != null && request.hasAlpha() && Build.VERSION.SDK_INT <= 17;
    }

    public static boolean isAshmemEnabled() {
        return ashmemEnabled && NdkCore.isLoaded() && Build.VERSION.SDK_INT < 21;
    }

    public static Bitmap decodeToBitmap(DecodeRequest request) throws Exception {
        if (request == null || !request.isValid()) return null;

        Bitmap bitmap = null;
        // Only the native WebP path is used here: type 1 reads the file at the request's path,
        // type 2 uses the request's byte array, and any other type gives null.
        switch (request.getSourceType()) {
            case 1:
                final byte[] webpData = AshmemUtils.readFileBytes(request.getFilePath());
                bitmap = decodeWebPBytes(webpData, webpData != null ? webpData.length : 0, isAshmemEnabled()); 
                break;
            case 2:
                bitmap = decodeWebPBytes(request.getData(), request.getLength(), isAshmemEnabled());  // bytes[]
                PhenixLog.debug("PHENIX.ALL", "[DecodeHelper] decode so-webp with byte array, length: %d, url:%s, result: %b", request.getLength(), request.getUrl(), bitmap != null);
                break;
            default:
                break;
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(DecodeRequest request, BitmapFactory.Options opts) {
        if (request == null || !request.isValid()) return null;

        Bitmap bitmap = null;
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        bitmap = decodeWithOptions(request, opts, isAshmemEnabled());
        // A bounds-only decode returns null anyway, so the heap retry happens only for full
        // decodes while ashmem is on.
        if (bitmap == null && !opts.inJustDecodeBounds && isAshmemEnabled()) {
            bitmap = decodeWithOptions(request, opts, false);
            PhenixLog.debug("PHENIX.ALL", "decode ashmem bitmap failed, try dalvik bitmap, result:%b, url:%s", bitmap != null, request.getUrl());
            if (bitmap != null) {// dalvik bitmap successful
                // Only an ashmem null followed by a heap success counts as a failure; when both
                // attempts fail, the counter is unchanged.
                ashmemFailCount++;
            }
            // After 10 such failures, ashmemEnabled is cleared for the whole process and later
            // decodes skip the ashmem attempt.
            if (ashmemFailCount >= 10) {
                ashmemEnabled = false;
                PhenixLog.error("PHENIX.ALL", "ashmem bitmap failed more than 10 times, downgrade to dalvik bitmap always");
            }
        }
        return bitmap;
    }

    private static Bitmap decodeWithOptions(DecodeRequest request, BitmapFactory.Options opts, boolean ashmem) {
        // Changes the caller's options, so a retry with ashmem false reconfigures the same object
        // and turns inPurgeable off.
        configureOptions(opts, request.hasAlpha(), ashmem);
        Bitmap bitmap = null;
        switch (request.getSourceType()) {
            case 1:
                final FileDescriptor subFd = AshmemUtils.getFileDescriptor(request.getFilePath());
                bitmap = BitmapFactory.decodeFileDescriptor(subFd, null, opts);
                break;
            case 2:
                bitmap = BitmapFactory.decodeByteArray(request.getData(), request.getOffset(), request.getLength(), opts);
                PhenixLog.debug("PHENIX.ALL",
                        "[DecodeHelper] decode image with byte array, justDecodeBounds: %b, purgeable: %b, extend: %s, length: %d, url:%s, result: %b",
                        opts.inJustDecodeBounds, opts.inPurgeable, request.getExtra(), request.getLength(), request.getUrl(), bitmap != null);
                break;
            default:
                break;
        }
        // 只有ashmem为true时才会执行
        if (bitmap != null && ashmem) {
            try {
                // If pinning throws, the bitmap is discarded and null is returned, which makes
                // decodeBitmap retry on the heap.
                NdkCore.nativePinBitmap(bitmap);
                PhenixLog.debug("PHENIX.ALL", "NdkCore nativePinBitmap success url:%s", request.getUrl());
            } catch (Exception e) {
                bitmap = null;
                PhenixLog.error("PHENIX.ALL", "NdkCore nativePinBitmap error:%s url:%s", e.getMessage(), request.getUrl());
            }
        }
        return bitmap;
    }

    public static native boolean nativeTestLibraryLoaded();//测试so库是否load失败

    private static native int nativeDecodeARGBWebPWithOutputAddr(byte[] encoded, long inputSize, int[] widthAndHeight, int[] errorReason, long pixels) throws Exception;

    private static native int nativeDecodeRGBWebPWithOutputAddr(byte[] encoded, long inputSize, int[] widthAndHeight, int[] errorReason, long pixels) throws Exception;

    private static native int nativeDecodeARGBWebPWithInAndOutAddr(long encodedAddr, long inputSize, int[] widthAndHeight, int[] errorReason, long pixels) throws Exception;

    private static native int nativeDecodeRGBWebPWithInAndOutAddr(long encodedAddr, long inputSize, int[] widthAndHeight, int[] errorReason, long pixels) throws Exception;

    private static native int nativeDecodeARGBWebPWithInputAddr(final long encodedAddr, long inputSize, final int[] widthAndHeight, final int[] errorReason, final byte[] decodeBuffer) throws Exception;

    private static native int nativeDecodeRGBWebPWithInputAddr(final long encodedAddr, long inputSize, final int[] widthAndHeight, final int[] errorReason, final byte[] decodeBuffer) throws Exception;

    private static native int nativeDecodeARGBWebP(byte[] encoded, long inputSize, int[] widthAndHeight, int[] errorReason, byte[] decodeBuffer) throws Exception;

    private static native int nativeDecodeRGBWebP(byte[] encoded, long inputSize, int[] widthAndHeight, int[] errorReason, byte[] decodeBuffer) throws Exception;

    private static native int nativeGetWebPFeatures(byte[] encoded, long inputSize, int[] widthAndHeight, int[] hasAlpha, int[] hasAnimation) throws Exception;

    private static native int nativeGetWebPFeaturesWithInputAddr(long encodedAddr, long inputSize, int[] widthAndHeight, int[] hasAlpha, int[] hasAnimation) throws Exception;

    /**
     * 绑定一个本地方法的内部结果的类
     */
    public static class DecodeResult {
        public Bitmap bitmap;
        /**
         * Pinned pixel address of the bitmap, or 0 when there is none.
         */
        public long pixelsAddr;
        public byte[] pixelBuffer;
        public boolean purgeable;
        /**
         * Set by finishBitmap when the pixels must be decoded into a separate array and then
         * copied into the bitmap.
         */
        public boolean needsCopy;
        public DecodeResult() {
        }
    }
}
