/*
 * Callback contract for an OCR pass: onResult delivers the decision, numbers, timings and cache
 * path, noResult reports nothing found, and the other methods let the caller query screen state.
 */
package com.milavan.station.checkin.ocr.evo;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.WaybillDecisionDTO;

public interface OnOCRResultListener {
    void onResult(boolean processing, @Nullable WaybillDecisionDTO waybillDecisionDTO, String expressNo, String mailNo,
                  long costTime, long ocrCostTime, long uploadCostTime, String cacheFilePath);

    void noResult();

    String getCurrentLightBarCode();
    boolean isReadyToGo(String expressNo);
    void onMailNoUpdated(String mailNo);
    void onMailNoUpdatedOnlyIfSpecialCase(String mailNo);
    boolean isCurrentFocusOnPhone();
    boolean isLightBarModeBlock();

}
