/*
 * View contract receiving a logistic order list and the text to place in the query input.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.LogisticOrderData;

import java.util.List;

public interface IQueryOrderView extends IView {
    void swapData(List<LogisticOrderData> orderList);

    void setQueryEditText(String queryInfo);
}
