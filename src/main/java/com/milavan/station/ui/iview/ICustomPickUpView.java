/*
 * Declares what a pickup screen must do: show and dismiss a dialog, clear a text view, show the
 * user phone, an error hint and the pick-up button state, and list orders.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;

import java.util.List;

public interface ICustomPickUpView extends  IView  {

    void dismissDialog();

    void showDialog();

    void clearMainNoTextView();

    void updateUserPhone(String userPhone);

    /**
     * The hint arrives as a resource id, not as text.
     */
    void setErrorHint(int hint_res_id);

    void setBtPickUpEnable(boolean enable,int resId);

    void updateListView(List<LogisticOrderData> orderDataList);

    /**
     * The remaining orders of the customer just served.
     */
    void swapData(List<MBPSOrderResponse> mbpsOrderResponseList);
}
