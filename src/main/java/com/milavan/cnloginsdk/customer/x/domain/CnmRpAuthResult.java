/*
 * Lombok bean holding a business code, message and result source string.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import lombok.Data;

@Data
public class CnmRpAuthResult {
    private String bizCode;
    private String bizMsg;
    private String resultFrom;
}
