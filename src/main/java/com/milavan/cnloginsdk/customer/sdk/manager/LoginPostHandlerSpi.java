package com.milavan.cnloginsdk.customer.sdk.manager;

import android.app.Activity;

import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

/**
 * A step the host runs after sign-in, before the session is saved for good.
 */
public interface LoginPostHandlerSpi {
    boolean needHandler(SessionInfo sessionInfo);

    void handler(Activity activity, LoginPostHandlerSpiCallback callback);
}
