package com.milavan.station.ui.iview;

import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

public interface IGetOssUrlView extends IView {
    void onGetOssUrl(String url);

    /**
     * The submit outcome carries a Long id and an MtopErrorEvent in the same call.
     */
    void onSubmited(Long id, MtopErrorEvent errorMsg);

    void showDetail(MBStationComplainOrderDTO detail);
}
