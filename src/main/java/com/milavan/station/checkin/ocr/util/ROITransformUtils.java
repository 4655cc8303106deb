/*
 * Applies a normalized region of interest [left, top, right, bottom] either to a target size or to
 * a bitmap. Both methods clamp each value to 0–1 and force right ≥ left and bottom ≥ top, so a
 * region never has negative size; a null or short array means the whole frame.
 */
package com.milavan.station.checkin.ocr.util;

import android.graphics.Bitmap;

/**
 * ROI转换工具类
 * 用于按ROI计算输出尺寸和裁剪图片
 */
public class ROITransformUtils {

    /**
     * 计算ROI应用于指定分辨率后的输出尺寸
     * 
     * @param outputWidth 输出宽度
     * @param outputHeight 输出高度
     * @param roi ROI参数 [left, top, right, bottom]，范围0-1
     * @return 输出尺寸 [width, height]
     */
    public static int[] calculateOutputSize(int outputWidth, int outputHeight, float[] roi) {
        float roiLeft = 0.0f;
        float roiTop = 0.0f;
        float roiRight = 1.0f;
        float roiBottom = 1.0f;
        
        if (roi != null && roi.length >= 4) {
            // 限制ROI在有效范围内
            roiLeft = clamp(roi[0], 0, 1);
            roiTop = clamp(roi[1], 0, 1);
            // Clamping right against the already clamped left keeps the width from going negative,
            // e.g. left 0.8 and right 0.3 give zero width.
            roiRight = clamp(roi[2], roiLeft, 1);
            roiBottom = clamp(roi[3], roiTop, 1);
        }
        
        // 根据ROI计算输出尺寸
        int finalWidth = (int) (outputWidth * (roiRight - roiLeft));
        int finalHeight = (int) (outputHeight * (roiBottom - roiTop));
        
        // Example: 1920x1080 with roi [0.25, 0.1, 0.75, 0.6] gives 960x540; both products are
        // truncated.
        return new int[]{finalWidth, finalHeight};
    }
    
    /**
     * 限制数值在范围内
     */
    public static float clamp(float value, float min, float max) {
        // Math.min applies the upper bound and Math.max the lower, so clamp(1.5, 0, 1) is 1 and
        // clamp(-0.2, 0, 1) is 0.
        return Math.max(min, Math.min(max, value));
    }
    
    /**
     * 根据ROI裁剪图片
     * 
     * 1. 对ROI四个坐标进行限制（限制在[0,1]范围）
     * 2. 将归一化坐标转换为原图像素坐标
     * 3. 计算裁剪区域的宽度和高度
     * 4. 返回裁剪后的图片
     * 
     * @param sourceBitmap 源图片
     * @param roi ROI参数 [left, top, right, bottom]，范围0-1
     * @return 裁剪后的图片
     */
    public static Bitmap cropBitmapWithRoi(Bitmap sourceBitmap, float[] roi) {
        // This path, like the failure path below, returns the source itself, so callers cannot
        // assume a new Bitmap; sourceBitmap must be non-null whenever roi is usable.
        if (roi == null || roi.length < 4) {
            return sourceBitmap;
        }
        
        int originalWidth = sourceBitmap.getWidth();
        int originalHeight = sourceBitmap.getHeight();
        
        // 限制ROI在有效范围内
        float roiLeft = clamp(roi[0], 0, 1);
        float roiTop = clamp(roi[1], 0, 1);
        float roiRight = clamp(roi[2], roiLeft, 1);
        float roiBottom = clamp(roi[3], roiTop, 1);
        
        // 将归一化坐标转换为原图像素坐标
        int x = (int) (roiLeft * originalWidth);           // 左上角x坐标
        int y = (int) (roiTop * originalHeight);          // 左上角y坐标
        
        // 计算裁剪区域的宽度和高度
        int cropWidth = (int) ((roiRight - roiLeft) * originalWidth);
        // Example: a 100x80 bitmap with roi [0.1, 0.2, 0.5, 0.7] gives x 10, y 16 and a 40x40
        // crop.
        int cropHeight = (int) ((roiBottom - roiTop) * originalHeight);

        // 确保不超过原图边界（防护性处理）
        cropWidth = Math.max(1, Math.min(cropWidth, originalWidth - x));
        cropHeight = Math.max(1, Math.min(cropHeight, originalHeight - y));
        
        try {
            // 裁剪图片
            return Bitmap.createBitmap(sourceBitmap, x, y, cropWidth, cropHeight);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // 如果裁剪失败，返回原图
            return sourceBitmap;
        }
    }
}
