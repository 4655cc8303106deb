/*
 * Declares one callback that delivers a single MBStationMessageDTO, plus the IView members.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

public interface IMsgCenterDetailView extends IView {

    void onMessageReceived(MBStationMessageDTO message);
}
