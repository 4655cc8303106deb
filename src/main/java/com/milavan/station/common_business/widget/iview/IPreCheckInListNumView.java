/*
 * Reports how many items await pre check-in, either as a plain number or as count data.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CommonCountToWaitData;

public interface IPreCheckInListNumView extends IView {
    void onRequestCheckInListNumSuccess(int countNumber);
    void onRequestCheckInListNumSuccess(CommonCountToWaitData commonCount);
}
