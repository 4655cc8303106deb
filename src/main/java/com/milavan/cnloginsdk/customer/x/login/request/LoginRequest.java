package com.milavan.cnloginsdk.customer.x.login.request;

import lombok.Data;

/**
 * Login with the Havana one-time token; sent to the server as one JSON string.
 */
@Data
public class LoginRequest {
    private String havanaSsoToken;
}
