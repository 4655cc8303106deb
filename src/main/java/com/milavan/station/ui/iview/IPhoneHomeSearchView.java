/*
 * Declares the updates for a phone home screen: function and extended entries, both as
 * MBPhoneHomePageFunctionDTO lists, banners as BannerModel objects, an RTSP check result, the
 * unread message count, and reports.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBPhoneHomePageFunctionDTO;
import com.milavan.station.mtop.business.datamodel.RtspDetectCheckDTO;
import com.milavan.station.phone.home.BannerModel;
import com.milavan.station.phone.home.ReportModel;

import java.util.List;

public interface IPhoneHomeSearchView extends IView {

    void onFunctionUpdate( List<MBPhoneHomePageFunctionDTO> dtoList);

    void onExtendUpdate( List<MBPhoneHomePageFunctionDTO> dtoList);

    /**
     * Banners arrive here already parsed into BannerModel objects, unlike the JSON string that the
     * banner view receives.
     */
    void onBannerUpdate(List<BannerModel> banners);

    void onRtspCheck(RtspDetectCheckDTO dto);

    void onGetUnReadMessageCount( int count);

    void onReportUpdate( List<ReportModel> ReportList);

}
