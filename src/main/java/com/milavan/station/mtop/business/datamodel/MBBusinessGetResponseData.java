/*
 * Response payload grouping three lists from the home package: banners, messages and reports.
 * Getters and setters pass the list references straight through, so a null or shared list set here
 * is exactly what later readers get.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.phone.home.BannerModel;
import com.milavan.station.phone.home.ReportModel;
import com.milavan.station.phone.home.MessageModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBBusinessGetResponseData implements IMTOPDataObject {
    private List<BannerModel> banner;
    private List<MessageModel> messages;
    private List<ReportModel> report;

    public List<BannerModel> getBanner() {
        return this.banner;
    }

    public List<MessageModel> getMessages() {
        return this.messages;
    }

    public List<ReportModel> getReport() {
        return this.report;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }

    public void setReport(List<ReportModel> report) {
        this.report = report;
    }
}
