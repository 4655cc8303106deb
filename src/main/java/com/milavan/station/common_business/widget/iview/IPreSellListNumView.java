/*
 * Two overloads report a count, either as a bare integer total or as a CommonCountToWaitData
 * object, and implementers must supply both.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CommonCountToWaitData;

public interface IPreSellListNumView extends IView {
    void onRequestPreSellListNumSuccess(int totalCount);

    void onRequestPreSellListNumSuccess(CommonCountToWaitData commonCountToWaitData);
}
