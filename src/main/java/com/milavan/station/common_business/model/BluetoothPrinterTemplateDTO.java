/*
 * A bean of print-template settings: ad picture, server and URL, print content and type, a qrCode
 * and a separate realQrCode, a template type, a printTemple string and a list of disabled print
 * types. Every field is private, starts null and is reached only through plain getters and
 * setters, with no checks or conversion.
 */
package com.milavan.station.common_business.model;

import java.util.List;

public class BluetoothPrinterTemplateDTO {
    private String adPic;
    private String adServer;
    private String adUrl;
    private String printContent;
    private String printType;
    private String qrCode;
    private String realQrCode;
    private String templateType;
    private String printTemple;
    /**
     * The setter stores the caller's list reference and the getter returns it unchanged, so edits
     * made through either side show in both. The field is null until set.
     */
    private List<String> printDisableTypes;

    /**
     * The no-argument constructor leaves every field null until a setter runs.
     */
    public BluetoothPrinterTemplateDTO() {

    }

    public String getAdPic() {
        return adPic;
    }

    public String getAdServer() {
        return adServer;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getPrintContent() {
        return printContent;
    }

    public List<String> getPrintDisableTypes() {
        return printDisableTypes;
    }

    public String getPrintTemple() {
        return printTemple;
    }

    public String getPrintType() {
        return printType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRealQrCode() {
        return realQrCode;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setAdServer(String adServer) {
        this.adServer = adServer;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    public void setPrintDisableTypes(List<String> printDisableTypes) {
        this.printDisableTypes = printDisableTypes;
    }

    public void setPrintTemple(String printTemple) {
        this.printTemple = printTemple;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRealQrCode(String realQrCode) {
        this.realQrCode = realQrCode;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

}
