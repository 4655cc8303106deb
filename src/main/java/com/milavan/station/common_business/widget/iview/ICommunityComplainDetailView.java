package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MBStationComplainOrderDTO;

public interface ICommunityComplainDetailView extends IView{
    /**
     * Receives a single complaint order to show.
     */
    void showDetail(MBStationComplainOrderDTO detail);
}
