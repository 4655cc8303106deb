/*
 * Single callback that shows one received station message.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

public interface IMsgCenterDetailView extends IView {
    void onMessageReceived(MBStationMessageDTO stationMessage);
}
