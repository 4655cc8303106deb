/*
 * Callbacks for batch message sending and for loading a total count; unlike most views here it
 * does not extend IView.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.common_business.model.CommonCountToWaitData;

import java.util.Map;

public interface IBatchSendMessageView {
    void onBatchSendMessageSuccess(int nofifySuccessNum);

    void onBatchSendMessaheFail();


    void onTotalCountLoadSuccess(int totalCount);
    /**
     * Empty default, so implementers need not override it; only overriding classes react to the
     * count object and tab map.
     */
    default void onTotalCountLoadSuccess(CommonCountToWaitData totalCount, Map<String , Object> tabCountMap) {
    }
    void onTotalCountLoadFail();
}
