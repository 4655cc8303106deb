/*
 * Holds waybill data bound from JSON by the fastjson field names and turns it into a PrintModel
 * for printing. toPrintModel reads both nested Customer records, so sender and receiver must be
 * set before it is called.
 */
package com.milavan.sdk.user.bluetooth;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.wireless.bluetooth.PrintModel;

public class DigitalMail {

    /**
     * One party of the shipment; getAddress joins its areaName and addressDetail into a single
     * address line.
     */
    public static class Customer {
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "area_name")
        public String areaName;
        @JSONField(name = "address_detail")
        public String addressDetail;
        @JSONField(name = "phone")
        public String phone;
    }

    @JSONField(name = "shipping_user")
    public Customer sender;
    @JSONField(name = "consignee_user")
    public Customer receiver;
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "guoguo_app_download_url")
    public String guoguoAppDownloadUrl;
    @JSONField(name = "waybill_code")
    public String waybillCode;
    @JSONField(name = "first_code")
    public String firstCode;

    @Override
    public String toString() {
        return "DigitalMail{" +
                "shippingUser=" + sender +
                ", consigneeUser=" + receiver +
                ", cpCode='" + cpCode + '\'' +
                ", guoguoAppDownloadUrl='" + guoguoAppDownloadUrl + '\'' +
                ", waybillCode='" + waybillCode + '\'' +
                ", firstCode='" + firstCode + '\'' +
                '}';
    }

    /**
     * Passes an empty first argument and a fixed caption as the last one; receiver.areaName is
     * sent on its own and also as the start of receiverAddress.
     */
    public PrintModel toPrintModel() {
        String receiverAddress = getAddress(receiver);
        String senderAddress = getAddress(sender);
        return new PrintModel("",
                firstCode,
                waybillCode,
                receiver.areaName,
                receiver.name,
                receiver.phone,
                receiverAddress,
                sender.name,
                sender.phone,
                senderAddress,
                guoguoAppDownloadUrl,
                "扫码有惊喜");
    }

    /**
     * Joins with no separator, so areaName "A" and addressDetail "12 Road" give "A12 Road"; a null
     * part becomes the text "null".
     */
    private String getAddress(Customer c) {
        return c.areaName + c.addressDetail;
    }
}
