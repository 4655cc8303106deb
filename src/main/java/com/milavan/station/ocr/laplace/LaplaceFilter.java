/*
 * Decides whether a stream of camera frames has settled by scoring each frame with
 * LaplaceTransform and comparing that score with the previous frame's score. checkStable is the
 * only entry point and must get frames in capture order, since the deque, the last rate and the
 * plane buffers carry over between calls. The first two calls only fill the history and return
 * false. From the third call on, a frame counts as stable when both the previous and the current
 * relative change are non-zero and below laplaceRateMax.
 */
package com.milavan.station.ocr.laplace;

import com.xininao.android.decoder.laplace.LaplaceTransform;

import java.math.BigDecimal;
import java.util.ArrayDeque;

/**
 * 比较相邻帧的拉普拉斯值，前后两次变化率都小于 laplaceRateMax 时判定画面静止
 */

public class LaplaceFilter {

    private static final String TAG = "LaplaceFilter";

    private int DetectFrames = 3;   // 最邻近的检测帧数
    private ArrayDeque<Float> mLaplaceQueue = new ArrayDeque<>();
    private float mLastRate = 0;
    private float laplaceRateMax = 0.15f;

    private byte[] yByte;       // y数据缓存
    private byte[] uvByte;      // uvByte 数据缓存
    private int widthHeightProduct;    // 宽高乘积
    private int frameWidth;
    private int frameHeight;

    /**
     * Gives the relative change of the new score against the old one, with both scores first
     * truncated to two decimals; the two factors of 100 cancel out. For 10.0 then 11.0 the result
     * is 1.0 / 10.0 = 0.1, which is under the default 0.15. A zero on either side yields 0, which
     * doCheck treats as not stable.
     */
    private float calculateRate(float lastFrame, float newFrame) {
        if (lastFrame == 0 || newFrame == 0) return 0;
        return Math.abs(subtract(getFloat(lastFrame), getFloat(newFrame))) * 100 / (lastFrame * 100);
    }

    private boolean doCheck(float currentFrame) {
        float LaplaceOld;
        float LaplaceNew;

        //三帧算法，最后一次检测帧与下一帧比较，出现不一致，不算稳定。
        mLaplaceQueue.pollLast();
        mLaplaceQueue.addFirst(currentFrame);

        // After the oldest entry is dropped and the current score is pushed, the queue holds two
        // scores, so getLast is the score of the frame just before this one.
        LaplaceOld = mLaplaceQueue.getLast();
        LaplaceNew = currentFrame;  // current frame

        float newRate = calculateRate(LaplaceOld, LaplaceNew);
        float lastRate = mLastRate;

        // 保存前一次的rate, 以便判断最后一次是否稳定.
        mLastRate = newRate;

        boolean isStable = false;
        if (lastRate != 0 && newRate != 0) {
            if (lastRate < laplaceRateMax && newRate < laplaceRateMax) {
                isStable = true;
            }
        }
        return isStable;
    }

    private float getLaplaceStd(byte[] data, int width, int height) {
        // 做个安全检查.
        int size = width * height;
        // Input that is too short gets a fixed score of 1.0 instead of being read past its end.
        if (data.length < size) {
            return 1.0f;
        }

        // 帧尺寸变化时重新分配缓存.
        if (frameWidth != width || frameHeight != height) {
            widthHeightProduct = width * height;
            frameWidth = width;
            frameHeight = height;

            yByte = new byte[widthHeightProduct];       // y数据缓存
            uvByte = new byte[data.length - widthHeightProduct];      // uvByte 数据缓存
        }

        // The first width*height bytes go to the Y buffer and every remaining byte goes to the
        // chroma buffer.
        System.arraycopy(data, 0, yByte, 0, widthHeightProduct);
        System.arraycopy(data, widthHeightProduct, uvByte, 0, data.length - widthHeightProduct);

        return LaplaceTransform.a(yByte, uvByte, width, height);
    }

    public static float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }

    private static float getFloat(float paramFloat) {
        BigDecimal localBigDecimal = new BigDecimal(paramFloat);
        // Scale 2 with rounding mode 1, which is BigDecimal.ROUND_DOWN, truncates toward zero, so
        // 3.149 becomes 3.14.
        return localBigDecimal.setScale(2, 1).floatValue();
    }

    /**
     * 判断画面清晰，且静态
     */
    public boolean checkStable(byte[] nv12,int width,int height) {
        float std = getLaplaceStd(nv12, width, height);

        if (mLaplaceQueue.size() == 0) {
            // 初始化第一帧

            mLaplaceQueue.addFirst(std);
        } else if (mLaplaceQueue.size() < DetectFrames - 1) {

            // 达不到检测数则直接保存本轮的值
            mLaplaceQueue.addFirst(std);
            mLastRate = calculateRate(mLaplaceQueue.getLast(), std);
        } else {
            // 做完判断是否静止则把旧帧更新掉

            return doCheck(std);
        }
        return false;
    }

    public void setLaplaceRateMax(float max) {
        // A zero argument keeps the current threshold.
        if (max == 0) return;

        laplaceRateMax = max;
    }
}
