/*
 * Lombok-generated bean holding an H5 URL, error message and success value as a string.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import lombok.Data;

@Data
public class AccountCenterUrl {

    private String errorMessage;
    private String h5Url;
    private String success;

}
