// Stand-in for the Alipay mPaaS scan engine's decode-info listener (not served by any registry):
// frame brightness, recognize stage, code proportion and blur.
package com.alipay.mobile.mascanengine;

public interface IOnMaSDKDecodeInfo {
    void onGetAvgGray(int avgGray);

    void onGetRecognizeStage(int stage);

    void onGetMaProportion(float proportion);

    void onGetMaProportionAndSource(float proportion, int source);

    void onGetWhetherFrameBlur(float blur, float threshold, boolean isBlur);
}
