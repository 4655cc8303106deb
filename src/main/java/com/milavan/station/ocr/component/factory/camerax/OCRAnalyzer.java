/*
 * Filters CameraX analysis frames by sharpness and pacing, then hands selected ones to an
 * OnPreviewListener as NV21 bytes plus a JPEG. analyze copies the Y plane into a reused buffer,
 * scores it with Laplacian variance in isImageClear, and counts clear frames in stableCount before
 * calling onPreview. onPreview rebuilds a full NV21 array from that Y copy and the V/U planes
 * interleaved by extractUVDataAsNV21, then JPEG-compresses it. Frames are dropped while paused or
 * while no listener is set, and every frame is closed in a finally block.
 */
package com.milavan.station.ocr.component.factory.camerax;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.milavan.station.ocr.component.interfaces.OnPreviewListener;
import com.milavan.station.ocr.model.NV21Frame;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class OCRAnalyzer implements ImageAnalysis.Analyzer {
    private boolean pauseAnalyze = false;
    //清晰度阈值（拉普拉斯方差），小于1时不做清晰度判断
    private double threshold = 50.0;

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * Clear frames counted since the last delivery; unclear frames leave it unchanged rather than
     * resetting it.
     */
    private int stableCount = 0;
    private int stableCountLimit = 5;

    public void setStableCountLimit(int limit) {
        this.stableCountLimit = limit;
    }

    /**
     * Counts logged frames, so only the first 10 frames that reach the log step are logged.
     */
    private int logCountLimit = 0;
    private OnPreviewListener OnPreviewListener;
    /**
     * Y plane copy shared across frames; it only grows, and extractYData overwrites it on every
     * call.
     */
    private byte[] reusableYData;

    private byte[] convertYUV420ToJpegData(byte[] data, int width, int height) {
        YuvImage yuvImg = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        yuvImg.compressToJpeg(new Rect(0, 0, width, height), 80, dataStream);
        return dataStream.toByteArray();
    }

    private byte[] extractUVDataAsNV21(ImageProxy.PlaneProxy uPlane, ImageProxy.PlaneProxy vPlane, int width, int height) {
        int chromaHeight = height / 2;
        int chromaWidth = width / 2;

        int vRowStride = vPlane.getRowStride();
        int vPixelStride = vPlane.getPixelStride();

        // One V,U byte pair per 2x2 pixel block: 640x480 gives 240 rows of 640 bytes, 153600
        // bytes.
        byte[] uvData = new byte[width * chromaHeight];

        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();
        uBuffer.position(0);
        vBuffer.position(0);

        // NV21格式：V、U交错排列
        if (vPixelStride == 2) {
            // 已是交错格式，直接按行拷贝
            byte[] vData = new byte[vBuffer.remaining()];
            vBuffer.get(vData);
            // With pixel stride 2 the V buffer is taken as already holding V,U pairs. Without row
            // padding one bulk copy suffices; otherwise each row is copied from its stride offset,
            // and Math.min shortens a row where the buffer ends early, leaving the uncopied bytes
            // zero.
            if (vRowStride == width) {
                System.arraycopy(vData, 0, uvData, 0, Math.min(vData.length, uvData.length));
            } else {
                for (int row = 0; row < chromaHeight; row++) {
                    int srcOffset = row * vRowStride;
                    int dstOffset = row * width;
                    int length = Math.min(width, vData.length - srcOffset);
                    if (length > 0) {
                        System.arraycopy(vData, srcOffset, uvData, dstOffset, length);
                    }
                }
            }
        } else {
            // 标准YUV420格式：逐个读取并交错排列为NV21
            for (int row = 0; row < chromaHeight; row++) {
                for (int col = 0; col < chromaWidth; col++) {
                    // U is read at the same index, computed from the V plane's row and pixel
                    // strides.
                    int vIndex = row * vRowStride + col * vPixelStride;

                    // NV21格式：V在前，U在后
                    int dstIndex = row * width + col * 2;
                    uvData[dstIndex] = vBuffer.get(vIndex);
                    uvData[dstIndex + 1] = uBuffer.get(vIndex);
                }
            }
        }

        return uvData;
    }

    private byte[] extractYData(ImageProxy.PlaneProxy yPlane, int width, int height) {
        ByteBuffer yBuffer = yPlane.getBuffer();
        int yRowStride = yPlane.getRowStride();

        yBuffer.position(0);

        int dataSize = width * height;
        if (reusableYData == null || reusableYData.length < dataSize) {
            reusableYData = new byte[dataSize];
        }

        // Without row padding the plane is one contiguous block; otherwise each row is read from
        // row * stride, skipping the padding, e.g. stride 704 and width 640 skip 64 bytes per row.
        if (yRowStride == width) {
            yBuffer.get(reusableYData, 0, dataSize);
        } else {
            for (int row = 0; row < height; row++) {
                yBuffer.position(row * yRowStride);
                yBuffer.get(reusableYData, row * width, width);
            }
        }
        return reusableYData;
    }

    private boolean isImageClear(
            boolean yuvFormat420,
            byte[] yData,
            int width,
            int height
    ) {
        // Only YUV_420_888 frames are scored; any other format counts as clear.
        if (!yuvFormat420)
            return true;
        // 计算图像的清晰度
        double sum = 0;
        double sumSq = 0;
        int count = 0;

        // Border pixels lack four neighbours and are skipped: 640x480 gives 638 * 478 = 304964
        // samples.
        for (int row = 1; row < height - 1; row++) {
            for (int col = 1; col < width - 1; col++) {
                int center = (yData[row * width + col] & 0xFF);
                int up = (yData[(row - 1) * width + col] & 0xFF);
                int down = (yData[(row + 1) * width + col] & 0xFF);
                int left = (yData[row * width + (col - 1)] & 0xFF);
                int right = (yData[row * width + (col + 1)] & 0xFF);

                int laplacian = 4 * center - up - down - left - right;
                sum += laplacian;
                sumSq += laplacian * laplacian;
                count++;
            }
        }

        // Frames under 3 pixels wide or high have no interior and count as unclear.
        if (count == 0) return false;

        double mean = sum / count;
        double variance = sumSq / count - mean * mean;

        // 拉普拉斯方差大于阈值视为清晰
        return variance > threshold;
    }

    private void onPreview(
            ImageProxy.PlaneProxy[] planes,
            byte[] yData,
            int width,
            int height
    ) {
        ImageProxy.PlaneProxy uPlane = planes[1];
        ImageProxy.PlaneProxy vPlane = planes[2];
        byte[] uvData = extractUVDataAsNV21(uPlane, vPlane, width, height);

        // A fresh array, so the delivered frame does not share reusableYData, which the next frame
        // overwrites.
        byte[] nv21Data = new byte[width * height + uvData.length];
        System.arraycopy(yData, 0, nv21Data, 0, width * height);
        System.arraycopy(uvData, 0, nv21Data, width * height, uvData.length);
        byte[] jpegData = convertYUV420ToJpegData(nv21Data, width, height);
        OnPreviewListener.onFrame(
                new NV21Frame(
                        nv21Data,
                        jpegData,
                        width,
                        height,
                        0
                , 0)
        );
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        try {
            if (pauseAnalyze)
                return;

            if (OnPreviewListener == null)
                return;

            ImageProxy.PlaneProxy[] planes = image.getPlanes();
            int width = image.getWidth();
            int height = image.getHeight();

            ImageProxy.PlaneProxy yPlane = planes[0];
            byte[] yData = extractYData(yPlane, width, height);
            boolean yuvFormat420 = image.getFormat() == ImageFormat.YUV_420_888;

            if (logCountLimit < 10) {
                logCountLimit++;
                AdapterForTLog.logi(
                        "OCRAnalyzer",
                        "-analyze-",
                        "a: " + threshold + " b: " + stableCountLimit + " c: " + stableCount
                );
            }
            // A threshold below 1 delivers every frame, skipping both the sharpness check and the
            // stable-count pacing.
            if (threshold < 1) {
                this.onPreview(planes, yData, width, height);
                return;
            }

            // 计算图像的清晰度
            if (!isImageClear(yuvFormat420, yData, width, height))
                return;


            // Paces delivery: with limit 5, clear frames raise the count from 0 to 5, and the
            // sixth clear frame resets it and is delivered, so one in six clear frames goes out.
            if (stableCount < stableCountLimit) {
                stableCount++;
                return;
            }
            stableCount = 0;

            this.onPreview(planes, yData, width, height);
        } finally {
            // The image must be closed on every path, including the early returns, for CameraX to
            // deliver further frames.
            image.close();
        }
    }

    public void setOnPreviewListener(OnPreviewListener l) {
        OnPreviewListener = l;
    }

    public boolean getPauseAnalyze() {
        return pauseAnalyze;
    }

    public void setPauseAnalyze(boolean pause) {
        pauseAnalyze = pause;
    }
}
