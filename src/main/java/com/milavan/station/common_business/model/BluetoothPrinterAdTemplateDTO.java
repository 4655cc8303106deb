package com.milavan.station.common_business.model;

import java.util.Map;

/**
 * Ad and print fields for a Bluetooth printer. Every field is null until it is set.
 */
public class BluetoothPrinterAdTemplateDTO {
    private String imageUrl;
    private String landingPageUrl;
    private String shortUrl;
    private String subTitle;
    private String title;
    private String utLdArgs;

    private String printContent;
    private String mobile;
    private String mailNo;

    private String adTemplate;


    /**
     * Builds a DTO from print data. A null map gives an empty DTO, never null. Only keys present
     * in the map are copied, each as its toString() text, so {"title": 5} sets title to "5".
     * adTemplate is never read from the map; only setAdTemplate sets it.
     */
    public static BluetoothPrinterAdTemplateDTO parseMap(Map<String, Object> printDataMap) {
        BluetoothPrinterAdTemplateDTO adTemplateDTO = new BluetoothPrinterAdTemplateDTO();
        if (printDataMap != null) {
            // A key mapped to null makes toString() throw. The catch keeps the fields already
            // copied, leaves that field and every later one unset, and still returns the DTO.
            try {
                if (printDataMap.containsKey("imageUrl")) {
                    adTemplateDTO.setImageUrl(printDataMap.get("imageUrl").toString());
                }
                if (printDataMap.containsKey("landingPageUrl")) {
                    adTemplateDTO.setLandingPageUrl(printDataMap.get("landingPageUrl").toString());
                }
                if (printDataMap.containsKey("shortUrl")) {
                    adTemplateDTO.setShortUrl(printDataMap.get("shortUrl").toString());
                }
                if (printDataMap.containsKey("subTitle")) {
                    adTemplateDTO.setSubTitle(printDataMap.get("subTitle").toString());
                }
                if (printDataMap.containsKey("title")) {
                    adTemplateDTO.setTitle(printDataMap.get("title").toString());
                }
                if (printDataMap.containsKey("utLdArgs")) {
                    adTemplateDTO.setUtLdArgs(printDataMap.get("utLdArgs").toString());
                }
                if (printDataMap.containsKey("printContent")) {
                    adTemplateDTO.setPrintContent(printDataMap.get("printContent").toString());
                }
                if (printDataMap.containsKey("mobile")) {
                    adTemplateDTO.setMobile(printDataMap.get("mobile").toString());
                }
                if (printDataMap.containsKey("mailNo")) {
                    adTemplateDTO.setMailNo(printDataMap.get("mailNo").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adTemplateDTO;
    }

    public BluetoothPrinterAdTemplateDTO() {

    }

    public String getAdTemplate() {
        return adTemplate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPrintContent() {
        return printContent;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUtLdArgs() {
        return utLdArgs;
    }

    public void setAdTemplate(String adTemplate) {
        this.adTemplate = adTemplate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUtLdArgs(String utLdArgs) {
        this.utLdArgs = utLdArgs;
    }

    @Override
    public String toString() {
        return "BluetoothPrinterAdTemplateDTO{" +
                "imageUrl='" + imageUrl + '\'' +
                ", landingPageUrl='" + landingPageUrl + '\'' +
                ", shortUrl='" + shortUrl + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", title='" + title + '\'' +
                ", utLdArgs='" + utLdArgs + '\'' +
                ", printContent='" + printContent + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mailNo='" + mailNo + '\'' +
                ", adTemplate='" + adTemplate + '\'' +
                '}';
    }
}
