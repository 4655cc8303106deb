/*
 * Carries the text, links and customer fields of a Bluetooth printer advertisement template. The
 * object is built either through setters or by parseMap from a loosely typed print-data map.
 * parseMap copies nine known keys, turns each value into a string, and always returns a new
 * object, which is empty when the map is null. The tenth field, adTemplate, is filled only through
 * its setter. toString lists all ten fields.
 */
package com.milavan.station.common_business.model;

import java.util.Map;
import java.util.Objects;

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
     * Builds a DTO from a map of print data, looking up each key by the exact name written below.
     * Keys it does not know are skipped, and adTemplate is never read from the map. It never
     * returns null.
     */
    public static BluetoothPrinterAdTemplateDTO parseMap(Map<String, Object> printDataMap) {
        BluetoothPrinterAdTemplateDTO adTemplateDTO = new BluetoothPrinterAdTemplateDTO();
        // A null map gives an object whose fields are all null.
        if (printDataMap != null) {
            // A key mapped to null leaves that field null; the fields after it are still copied.
            try {
                // containsKey means an absent key never touches the field. Objects.toString with a
                // null default turns a present value into its string form, so an Integer 42 stored
                // under "title" becomes "42".
                if (printDataMap.containsKey("imageUrl")) {
                    adTemplateDTO.setImageUrl(Objects.toString(printDataMap.get("imageUrl"), null));
                }
                if (printDataMap.containsKey("landingPageUrl")) {
                    adTemplateDTO.setLandingPageUrl(Objects.toString(printDataMap.get("landingPageUrl"), null));
                }
                if (printDataMap.containsKey("shortUrl")) {
                    adTemplateDTO.setShortUrl(Objects.toString(printDataMap.get("shortUrl"), null));
                }
                if (printDataMap.containsKey("subTitle")) {
                    adTemplateDTO.setSubTitle(Objects.toString(printDataMap.get("subTitle"), null));
                }
                if (printDataMap.containsKey("title")) {
                    adTemplateDTO.setTitle(Objects.toString(printDataMap.get("title"), null));
                }
                if (printDataMap.containsKey("utLdArgs")) {
                    adTemplateDTO.setUtLdArgs(Objects.toString(printDataMap.get("utLdArgs"), null));
                }
                if (printDataMap.containsKey("printContent")) {
                    adTemplateDTO.setPrintContent(Objects.toString(printDataMap.get("printContent"), null));
                }
                if (printDataMap.containsKey("mobile")) {
                    adTemplateDTO.setMobile(Objects.toString(printDataMap.get("mobile"), null));
                }
                if (printDataMap.containsKey("mailNo")) {
                    adTemplateDTO.setMailNo(Objects.toString(printDataMap.get("mailNo"), null));
                }
            } catch (Exception e) {
                // An exception thrown while reading the map, for example by a value whose toString
                // throws, stops copying at that key. Fields already set are kept, and the partly
                // filled object is still returned.
                e.printStackTrace();
            }
        }
        return adTemplateDTO;
    }

    /**
     * The no-argument constructor leaves every field null, and parseMap builds on it.
     */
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

    /**
     * This setter is the only way adTemplate gets a value, because parseMap leaves it null.
     */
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
        // Each string field is wrapped in single quotes, so a null field prints as 'null' and
        // looks the same as the text "null".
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
