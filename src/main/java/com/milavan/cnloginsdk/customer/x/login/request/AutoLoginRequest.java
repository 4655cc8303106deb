package com.milavan.cnloginsdk.customer.x.login.request;

import lombok.Data;

/**
 * Auto login with the stored refresh token of an account; sent to the server as one JSON string.
 */
@Data
public class AutoLoginRequest {
    private String refreshToken;
    private Long accountId;
}
