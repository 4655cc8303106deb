// Stand-in for the Kuaishou open SDK's login listener.
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String logId, int errorCode, String errorMsg);

    void onCancel();
}
