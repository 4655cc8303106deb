/*
 * Declares one callback with a boolean online flag and an address string.
 */
package com.milavan.station.ui.iview;

public interface IQueryDeviceOnlineView extends IView {

    void onQueryDeviceOnline(boolean flag,String addr);
}
