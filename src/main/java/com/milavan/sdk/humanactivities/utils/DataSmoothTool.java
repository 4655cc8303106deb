/*
 * Smooths doubles with a one-dimensional Kalman-style step, one value at a time or over a whole
 * list. The instance keeps its variance terms between calls, so each result depends on earlier
 * calls on the same object.
 */
package com.milavan.sdk.humanactivities.utils;

import java.util.ArrayList;
import java.util.List;

public class DataSmoothTool
{
    private double gauss;
    private double kalmanGain;
    private double pdelt;
    private double mdelt;
    private double m_R = 0.0;             //R增益
    private double m_Q = 0.0;             //Q是系统过程的协方差即预测误差

    private int mIntensity = 3;
    public int getIntensity() {
        return mIntensity;
    }

    public void setIntensity(int mIntensity) {
        this.mIntensity = mIntensity;
    }

    public List<Double> kalmanFilterList(List<Double> dataList, int intensity){
        List<Double> returnDataList = new ArrayList<>();
        // A null list, or one with two or fewer values, comes back empty.
        if (null == dataList || dataList.size()<=2){
            return returnDataList;
        }
        initial();
        // The first value passes through unchanged, and each later value is blended with the
        // previous smoothed output.
        Double lastData = dataList.get(0);
        returnDataList.add(lastData);
        for (int i = 1;i < dataList.size(); i++){
            Double currentData = dataList.get(i);
            Double smooth = kalmanFilter(lastData, currentData, intensity);
            if (smooth != null) {
                returnDataList.add(smooth);
                lastData = smooth;
            }

        }
        return returnDataList;
    }

    public Double kalmanFilter(Double lastData, Double currentData, int intensity) {
        // pdelt is set only by initial(), so this runs on the first call alone.
        if (pdelt == 0) {
            initial();
        }
        if (lastData == null || currentData == null) {
            return null;
        }
        if (intensity < 1) {
            intensity = 1;
        } else if (intensity > 5) {
            intensity = 5;
        }

        Double smoothData = null;
        // Each pass feeds the estimate back as the new observation, giving last + K^n·(current −
        // last). Example: K about 0.755, last 10, current 20 and intensity 3 give about 14.3.
        for (int i = 0; i < intensity; i++) {
            smoothData = kalmanFilter(lastData, currentData);
            currentData = smoothData;
        }
        return smoothData;
    }

    /**
     * 初始化
     */
    private void initial(){
        pdelt = 0.001;  //初始化估算方差
        mdelt = 0.0005698402909980532;   //卡尔曼滤波器方差
    }

    /**
     * 一维卡尔曼滤波算法
     * @param lastData
     * @param currentData
     */
    private Double kalmanFilter(double lastData, double currentData)
    {
        this.lastData = lastData;
        this.currentData = currentData;

        gauss = Math.sqrt(pdelt * pdelt + mdelt * mdelt) + m_Q; //估算协方差
        // From the initial variances, gauss is about 0.00115 and the gain is about 0.755.
        kalmanGain = Math.sqrt((gauss * gauss) / (gauss * gauss + pdelt * pdelt)) + m_R;   //卡尔曼增益
        //修正结果为本次的估算值
        estimate = this.lastData + kalmanGain * (this.currentData - this.lastData);  //X(n|n)
        //更新为下次的估算方差
        mdelt = Math.sqrt((1 - kalmanGain) * gauss * gauss);   //更新后的估算方差
        return estimate;
    }

    private double lastData;    //上次估算结果
    private double currentData; //这次观察值
    private double estimate;    //最优值


}
