/*
 * Contract queried by RouterManager and the processors: the container URI and extras for a web or
 * weex navigation per bizType, the query keys for nav and biz type, the redirect switch, and the
 * AB test group name.
 */
package com.milavan.station.wireless.router.manager;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface IRouterProvider {
    @NonNull
    Bundle getWebContainerBundle(String dataString, String bizType);

    Uri getWebContainerUri(String bizType);

    @NonNull
    Bundle getWeexContainerBundle(String dataString, String bizType);

    Uri getWeexContainerUri(String bizType);

    String getNavTypeQueryKey();

    String getBizTypeQueryKey();

    boolean switchRedirect();

    @NonNull
    String getABTestGroupName();
}
