package com.dalsania.milavan.request.core;

import android.content.Context;

import java.util.Map;

/**
 * Supplies the per-request headers, the request id and the ttid a request is sent with.
 */
public interface RequestHeaderProvider {

    Map<String, String> getHeader(Context context, String requestId, String apiName);

    String getRequestId(boolean tlog);

    String getTTID(Context context);
}
