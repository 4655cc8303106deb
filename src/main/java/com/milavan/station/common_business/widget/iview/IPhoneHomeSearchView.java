/*
 * View contract for a phone home screen in which each method pushes one section: function and
 * extend lists that share a DTO type, banners, reports, an rtsp check result and the unread
 * message count.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.phone.home.BannerModel;
import com.milavan.station.mtop.business.datamodel.MBPhoneHomePageFunctionDTO;
import com.milavan.station.phone.home.ReportModel;
import com.milavan.station.common_business.model.RtspDetectCheckDTO;

import java.util.List;

public interface IPhoneHomeSearchView extends IView {

    void onFunctionUpdate(List<MBPhoneHomePageFunctionDTO> localDateList);

    void onBannerUpdate(List<BannerModel> bannerModels);

    void onExtendUpdate(List<MBPhoneHomePageFunctionDTO> localDateList);

    void onReportUpdate(List<ReportModel> reportData);

    void onRtspCheck(RtspDetectCheckDTO result);

    void onGetUnReadMessageCount(int count);
}
