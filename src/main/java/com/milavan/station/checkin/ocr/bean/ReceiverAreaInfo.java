/*
 * Holds one receiver region: a correction matrix, the [height, width] shape of the corrected
 * image, two corner points of the region and a show type string. Callers fill it through the
 * four-argument constructor or the setters, then read derived values. getAdjustMatrixArray
 * flattens the first two matrix rows into six affine coefficients, or returns identity
 * coefficients. getReceiverAreaAsFloatArray yields [left, top, right, bottom] and defaults to the
 * full frame. getOutputSize scales that box by the corrected shape. The show type "original" makes
 * the region report the full frame, whatever corners are stored.
 */
package com.milavan.station.checkin.ocr.bean;

import android.graphics.PointF;
import android.util.Size;

import com.milavan.station.checkin.ocr.util.ROITransformUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 保存收件人区域的相关信息，包括：
 *  1. 矫正用的变换矩阵
 *  2. 形变后的图片大小
 *  3. 收件人区域的归一化坐标
 *  4. 展示类型
 */

public class ReceiverAreaInfo implements Serializable {

    /**
     * Accepted values of showType; only SHOW_TYPE_ORIGINAL changes behaviour in this class, making
     * getReceiverAreaAsFloatArray report the whole frame.
     */
    public static final String SHOW_TYPE_CROPED = "croped";
    public static final String SHOW_TYPE_WARPED = "warped";
    public static final String SHOW_TYPE_ORIGINAL = "original";
    /**
     * 抖动矫正用的矩阵
     */
    private float[][] adjustMatrix;
    /**
     * 抖动矫正后的宽高 [h, w]
     */
    private int[] affinedShape;
    /**
     * 收件人区域，[左上, 右下]
     */
    private PointF[] receiverArea;
    /**
     * 收件人区域的展示类型：croped、warped、original
     * 用这个类的时候，要先看看这个字段的含义
     */
    private String showType;

    public ReceiverAreaInfo() {
    }

    /**
     * Prints each row with Arrays.toString inside outer brackets, so toString shows the nested
     * values rather than array identities; a null row prints as "null".
     */
    private String formatMatrix(float[][] matrix) {
        if (matrix == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < matrix.length; i++) {
            sb.append(Arrays.toString(matrix[i]));
            if (i < matrix.length - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public float[][] getAdjustMatrix() {
        return adjustMatrix;
    }

    /**
     * [[m00,m01,m02],[m10,m11,m12],...] -> [m00,m01,m02,m10,m11,m12]
     */
    public float[] getAdjustMatrixArray() {
        float[][] adjustMatrix = getAdjustMatrix();
        // Needs at least two rows of three entries; anything shorter yields identity coefficients,
        // so callers always get six values, and any third row is dropped.
        if (adjustMatrix == null || adjustMatrix.length < 2
                || adjustMatrix[0] == null || adjustMatrix[0].length < 3
                || adjustMatrix[1] == null || adjustMatrix[1].length < 3) {
            // 原图变换矩阵
            return new float[] {1f, 0f, 0f, 0f, 1f, 0f};
        }

        float[] row0 = adjustMatrix[0];
        float[] row1 = adjustMatrix[1];

        // 仿射变换矩阵
        return new float[] {row0[0], row0[1], row0[2], row1[0], row1[1], row1[2]};
    }

    public int[] getAffinedShape() {
        return affinedShape;
    }

    /**
     * Returns 0 when the shape is missing or empty instead of throwing.
     */
    public int getDstHeight() {
        return this.affinedShape != null && this.affinedShape.length > 0 ? this.affinedShape[0] : 0;
    }

    public int getDstWidth() {
        return this.affinedShape[1];
    }

    /**
     * Scales the clamped box by the corrected shape, flooring each side and keeping it at least 1.
     * Example: shape [800, 600] and box [0.1, 0.2, 0.6, 0.7] give width 0.5*600=300 and height
     * 0.5*800=400.
     */
    public Size getOutputSize() {
        try {
            int width = this.affinedShape[1];
            int height = this.affinedShape[0];
            float[] receiverArea = getReceiverAreaAsFloatArray();
            if (receiverArea != null && receiverArea.length >= 4) {
                float left = ROITransformUtils.clamp(receiverArea[0], 0f, 1f);
                float top = ROITransformUtils.clamp(receiverArea[1], 0f, 1f);
                // Right and bottom are clamped to no less than left and top, so a reversed box
                // collapses to zero extent and Math.max then turns it into 1.
                float right = ROITransformUtils.clamp(receiverArea[2], left, 1f);
                float bottom = ROITransformUtils.clamp(receiverArea[3], top, 1f);
                width = Math.max(1, (int) ((right - left) * width));
                height = Math.max(1, (int) ((bottom - top) * height));
            }
            return new Size(width, height);
        } catch (Exception e) {
            e.printStackTrace();
            int fallbackWidth = this.affinedShape != null && this.affinedShape.length > 1 ? this.affinedShape[1] : 0;
            return new Size(fallbackWidth, getDstHeight());
        }
    }

    public PointF[] getReceiverArea() {
        return receiverArea;
    }

    /**
     * Order is [left x, top y, right x, bottom y]; the "original" show type, or fewer than two
     * stored points, gives the whole frame 0..1.
     */
    public float[] getReceiverAreaAsFloatArray() {
        if (SHOW_TYPE_ORIGINAL.equals(showType))
            return new float[]{0f, 0f, 1f, 1f};
        if (receiverArea != null && receiverArea.length >= 2)
            return new float[]{receiverArea[0].x, receiverArea[0].y, receiverArea[1].x, receiverArea[1].y};
        return new float[]{0, 0, 1, 1};
    }

    /**
     * Unclamped difference of the corner y values; 0 when either corner is absent, and negative if
     * the corners are stored in reverse order.
     */
    public float getRegionHeight() {
        PointF topLeft = getTopLeft();
        PointF bottomRight = getBottomRight();
        if (topLeft != null && bottomRight != null)
            return bottomRight.y - topLeft.y;
        return 0;
    }

    public float getRegionWidth() {
        PointF topLeft = getTopLeft();
        PointF bottomRight = getBottomRight();
        if (topLeft != null && bottomRight != null)
            return bottomRight.x - topLeft.x;
        return 0;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * Corners are positions 0 and 1 of receiverArea; null when the array is too short to hold that
     * position.
     */
    public PointF getTopLeft() {
        return (receiverArea != null && receiverArea.length > 0) ? receiverArea[0] : null;
    }

    public PointF getBottomRight() {
        return (receiverArea != null && receiverArea.length > 1) ? receiverArea[1] : null;
    }

    public void setAdjustMatrix(float[][] adjustMatrix) {
        this.adjustMatrix = adjustMatrix;
    }

    public void setAffinedShape(int[] affinedShape) {
        this.affinedShape = affinedShape;
    }

    public void setReceiverArea(PointF[] receiverArea) {
        this.receiverArea = receiverArea;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        return "ReceiverAreaInfo{" +
                "adjustMatrix=" + formatMatrix(adjustMatrix) +
                ", affinedShape=" + Arrays.toString(affinedShape) +
                ", receiverArea=" + Arrays.toString(receiverArea) +
                ", showType='" + showType + '\'' +
                '}';
    }

    /**
     * Stores the given arrays by reference, so later changes the caller makes to them show through
     * here.
     */
    public ReceiverAreaInfo(float[][] adjustMatrix, int[] affinedShape, PointF[] receiverArea, String showType) {
        this.adjustMatrix = adjustMatrix;
        this.affinedShape = affinedShape;
        this.receiverArea = receiverArea;
        this.showType = showType;
    }
}
