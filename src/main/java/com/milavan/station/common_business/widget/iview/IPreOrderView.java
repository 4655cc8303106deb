/*
 * Callbacks for pre-orders: a flag for the mail number query, order info, check-in and check-out
 * outcomes as flags, and an error with no details.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;

public interface IPreOrderView extends IView {

    void onQueryOrderMailNo(boolean flag);
    void onQueryOrderInfo(PreOrderInfoDTO preOrderInfoDTO);

    //预包裹入库 回调
    void onPreOrderCheckIn(boolean flag);

    //预包裹 出库 回调
    void onPreOrderCheckOut(boolean flag);

    void onError();
}
