// Stand-in for the AliMember open SDK's OAuth callback.
package com.ali.user.open.oauth;

import java.util.Map;

public interface OauthCallback {
    void onSuccess(String requestCode, Map result);

    void onFail(String requestCode, int code, String message);
}
