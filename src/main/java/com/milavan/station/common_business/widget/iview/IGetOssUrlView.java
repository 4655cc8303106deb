/*
 * Combines a file name callback with the submit and complaint detail callbacks also declared by
 * the complaint views.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

import tb.rc;

public interface IGetOssUrlView extends IView {

    void onGetOssUrl(String fileName);

    void onSubmited(Long valueOf, rc reason);

    void showDetail(MBStationComplainOrderDTO detail);
}
