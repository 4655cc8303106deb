/*
 * View contract that receives one complaint order DTO to display as its detail.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

public interface ICommunityComplainDetailView extends IView{
    void showDetail(MBStationComplainOrderDTO detail);
}
