/*
 * Mutable pair of strings, built whole through the two-value constructor or piece by piece through
 * the empty constructor and setters. Neither the address nor the error type is checked, so both
 * may be null.
 */
package com.milavan.wenger_apm.nrm.domain;

/**
 * A page (address) that failed to load, with the kind of error.
 */
public class NetworkAbnormalPage {
    private String address;
    private String errorType;

    public NetworkAbnormalPage() {
    }

    public NetworkAbnormalPage(String address, String errorType) {
        this.address = address;
        this.errorType = errorType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
