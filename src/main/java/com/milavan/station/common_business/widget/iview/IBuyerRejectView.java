/*
 * View contract with one extra callback, fired when a buyer rejection succeeds.
 */
package com.milavan.station.common_business.widget.iview;

public interface IBuyerRejectView extends IView {

    void onBuyerRejectSuccess();
}
