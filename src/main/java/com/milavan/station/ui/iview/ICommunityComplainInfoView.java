/*
 * Single callback that hands the view one MBStationComplainLgOrderDTO to display.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBStationComplainLgOrderDTO;

public interface ICommunityComplainInfoView extends IView {
    void showInfo(MBStationComplainLgOrderDTO order);
}
