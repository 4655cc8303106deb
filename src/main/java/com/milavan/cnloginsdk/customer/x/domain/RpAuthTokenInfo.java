/*
 * Lombok data holder for the url, auth token and ticket id of an rpAuthToken reply.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import lombok.Data;

/**
 * 对应x协议中，rpAuthToken返回的扩展信息
 */
@Data
public class RpAuthTokenInfo {

    private String url;

    private String authToken;

    private String ticketId;
}
