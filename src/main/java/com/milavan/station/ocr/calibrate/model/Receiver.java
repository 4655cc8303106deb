/*
 * Holds one recipient's mobile number and name as public mutable fields.
 */
package com.milavan.station.ocr.calibrate.model;

public class Receiver {

    /**
     * 收件人手机号
     */
    public String mobile;

    /**
     * 收件人姓名
     */
    public String name;

    public Receiver(String mobile, String name) {
        this.mobile = mobile;
        this.name = name;
    }

    /**
     * Joins both fields with a dash, e.g. mobile "123" and name "Ann" give "123-Ann".
     */
    @Override
    public String toString() {
        return mobile + "-" + name;
    }
}
