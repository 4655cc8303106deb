/*
 * Declares an order query screen that sets its query text and swaps in a list of
 * LogisticOrderData.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

import java.util.List;

public interface IQueryOrderView extends IView {

    void setQueryEditText(String text);

    void swapData(List<LogisticOrderData> orders);
}
