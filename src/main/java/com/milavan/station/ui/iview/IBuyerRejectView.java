/*
 * Single callback telling the view a buyer rejection succeeded.
 */
package com.milavan.station.ui.iview;

public interface IBuyerRejectView extends IView {
    void onBuyerRejectSuccess();
}
