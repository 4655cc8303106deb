/*
 * Declares the response type for a token call: a BaseResponse whose serializable payload carries
 * access and refresh tokens plus two user ids.
 */
package com.milavan.minisdk.account;

import com.milavan.minisdk.motp.BaseResponse;

import java.io.Serializable;

public class AccountManager {

    public static class TokenResponse extends BaseResponse<TokenResponse.TokenModel> {
        public static class TokenModel implements Serializable {
            public String accessToken;
            public String alipayUid;
            public String cnUid;
            public String refreshToken;
        }
    }
}
