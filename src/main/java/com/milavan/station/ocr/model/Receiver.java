/*
 * Holds a receiver's mobile number and name, both null until set.
 */
package com.milavan.station.ocr.model;

/**
 * Description : 校准后的收件人（手机号、姓名）
 */
public class Receiver {
    private String mobile;
    private String name;

    public Receiver() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Joins the two with a hyphen, so a missing name prints as "null", e.g. "123-null".
        return mobile + "-" + name;
    }
}
