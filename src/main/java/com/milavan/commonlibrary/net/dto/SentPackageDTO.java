package com.milavan.commonlibrary.net.dto;

/**
 * What the send-package page starts from: the station to send at (with its flags), the sender
 * and the goods names offered for the parcel.
 */
public class SentPackageDTO extends MBStationDTO {
    private static final long serialVersionUID = 1L;

    private String senderName;
    private String senderMobile;
    private String[] contentList;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String[] getContentList() {
        return contentList;
    }

    public void setContentList(String[] contentList) {
        this.contentList = contentList;
    }
}
