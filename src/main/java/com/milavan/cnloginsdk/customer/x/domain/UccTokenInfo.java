/*
 * Lombok data holder carrying a single user token string.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import lombok.Data;

@Data
public class UccTokenInfo {
    private String userToken;
}
