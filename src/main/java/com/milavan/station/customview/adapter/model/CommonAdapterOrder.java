/*
 * Plain data holder with no logic of its own: each getter returns exactly what its setter last
 * stored, and every field stays null until it is set. Code that shows a row must allow for null or
 * empty values, since nothing here checks them.
 */
package com.milavan.station.customview.adapter.model;

/**
 * One package row of a package list popup: mail number, company, receiver name and mobile.
 */
public class CommonAdapterOrder {

    private String companyName;
    private String mailNo;
    private String mobile;
    private String name;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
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
}
