/*
 * Reports the count of items waiting for a batch message send, as a plain number or as data with a
 * JSON map, and whether the send succeeded or failed.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CommonCountToWaitData;

import java.util.Map;

public interface IBatchSendMessageView {
    void onTotalCountLoadSuccess(int totalCount);
    void onTotalCountLoadSuccess(CommonCountToWaitData commonCountToWaitData,
                                 Map<String,Object> mapJson);
    void onTotalCountLoadFail();
    void onBatchSendMessageSuccess(int totalCount);
    void onBatchSendMessaheFail();
}
