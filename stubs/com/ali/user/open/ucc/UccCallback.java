// Stand-in for the AliMember open SDK's account-binding callback.
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onSuccess(String site, Map result);

    void onFail(String site, int code, String message);
}
