package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBPhoneHomePageFunctionDTO;
import com.milavan.station.phone.home.BannerModel;
import com.milavan.station.phone.home.ReportModel;
import java.util.List;

/**
 * The home page data as it arrives: the banner and report lists from one reply, the basic and
 * enlarged function lists from another. Unset lists stay null, so listeners merge events by their
 * non-null lists.
 */
public class HomePageDataEvent {
    private boolean success;
    private List<BannerModel> banner;
    private List<ReportModel> report;
    private List<MBPhoneHomePageFunctionDTO> basic;
    private List<MBPhoneHomePageFunctionDTO> enlarge;

    public HomePageDataEvent(boolean success, List<BannerModel> banner, List<ReportModel> report, List<MBPhoneHomePageFunctionDTO> basic, List<MBPhoneHomePageFunctionDTO> enlarge) {
        this.success = success;
        this.banner = banner;
        this.report = report;
        this.basic = basic;
        this.enlarge = enlarge;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<BannerModel> getBanner() {
        return banner;
    }

    public List<ReportModel> getReport() {
        return report;
    }

    public List<MBPhoneHomePageFunctionDTO> getBasic() {
        return basic;
    }

    public List<MBPhoneHomePageFunctionDTO> getEnlarge() {
        return enlarge;
    }
}
