/*
 * Plain bean holding print template data: ad server, URL and picture, the template text, two QR
 * code strings, the print type, a list of disabled types, the print content and a template type.
 * There is no constructor logic, so every field stays null until its setter is called.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

public class BluetoothPrinterTemplateDTO {

    private String adServer;
    private String adUrl;
    private String adPic;
    private String printTemple; //打印模板
    private String qrCode;
    private String realQrCode;
    private String printType;
    /**
     * Stored and returned as the same list object, without copying.
     */
    private List<String> printDisableTypes;
    private String printContent;
    private String templateType;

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

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's
     * state.
     */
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

    /**
     * Kept apart from qrCode; nothing here links or derives one from the other.
     */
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

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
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
