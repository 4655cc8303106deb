package com.milavan.station.ui.iview;

import com.milavan.station.bus.event.MtopFailureEvent;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

public interface IGetOssUrlView extends IView {
    void onGetOssUrl(String url);

    /**
     * The submit outcome: the id on success, the failure otherwise.
     */
    void onSubmited(Long id, MtopFailureEvent errorData);

    void showDetail(MBStationComplainOrderDTO detail);
}
