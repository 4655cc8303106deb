/*
 * Reports whether a device is online, along with the returned message.
 */
package com.milavan.station.common_business.widget.iview;

public interface IQueryDeviceOnlineView extends IView {
    void onQueryDeviceOnline(boolean isOnline, String retMsg);
}
