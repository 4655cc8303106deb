package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MBStationMessageDTO;

public interface IMsgCenterDetailView extends IView {
    /**
     * Delivers one station message for the detail screen.
     */
    void onMessageReceived(MBStationMessageDTO stationMessage);
}
