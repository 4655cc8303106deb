/*
 * Single callback that hands a complaint order's details to the screen.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;

public interface ICommunityComplainInfoView extends IView{

    void showInfo(MBStationComplainLgOrderDTO info);

}
