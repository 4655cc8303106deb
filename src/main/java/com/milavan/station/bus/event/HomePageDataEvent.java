package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBPhoneHomePageFunctionDTO;
import com.milavan.station.phone.home.BannerModel;
import com.milavan.station.phone.home.ReportModel;
import java.util.List;

public class HomePageDataEvent {
    private boolean success;
    private List<BannerModel> data;
    private List<ReportModel> reportModelList;
    private List<MBPhoneHomePageFunctionDTO> MBPhoneHomePageFunctionDTOList;
    private List<MBPhoneHomePageFunctionDTO> value4;

    public HomePageDataEvent(boolean success, List<BannerModel> data, List<ReportModel> reportModelList, List<MBPhoneHomePageFunctionDTO> MBPhoneHomePageFunctionDTOList, List<MBPhoneHomePageFunctionDTO> value4) {
        this.success = success;
        this.data = data;
        this.reportModelList = reportModelList;
        this.MBPhoneHomePageFunctionDTOList = MBPhoneHomePageFunctionDTOList;
        this.value4 = value4;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<BannerModel> getData() {
        return data;
    }

    public HomePageDataEvent setData(List<BannerModel> data) {
        this.data = data;
        return this;
    }

    public List<ReportModel> getReportModelList() {
        return reportModelList;
    }

    public HomePageDataEvent setReportModelList(List<ReportModel> reportModelList) {
        this.reportModelList = reportModelList;
        return this;
    }

    public List<MBPhoneHomePageFunctionDTO> getMBPhoneHomePageFunctionDTOList() {
        return MBPhoneHomePageFunctionDTOList;
    }

    public HomePageDataEvent setMBPhoneHomePageFunctionDTOList(List<MBPhoneHomePageFunctionDTO> MBPhoneHomePageFunctionDTOList) {
        this.MBPhoneHomePageFunctionDTOList = MBPhoneHomePageFunctionDTOList;
        return this;
    }

    public List<MBPhoneHomePageFunctionDTO> getValue4() {
        return value4;
    }

    public HomePageDataEvent setValue4(List<MBPhoneHomePageFunctionDTO> value4) {
        this.value4 = value4;
        return this;
    }
}
