/*
 * Declares the pre-order check-in, check-out, order info and mail number callbacks. The boolean
 * ones report a flag, and the error callback carries no details.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;

public interface IPreOrderView extends IView {

    void onPreOrderCheckIn(boolean flag);

    void onPreOrderCheckOut(boolean flag);

    void onQueryOrderInfo(PreOrderInfoDTO infoDTO);

    void onQueryOrderMailNo(boolean flag);

    void onError();

}
