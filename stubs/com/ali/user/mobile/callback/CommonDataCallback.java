// Stand-in for the AliUser SDK's "data ready" callback of a login step.
package com.ali.user.mobile.callback;

import java.util.Map;

public interface CommonDataCallback {
    void onSuccess(Map<String, String> data);

    void onFail(int code, String message);
}
