package com.milavan.sdk.humanactivities.mtop;

import java.util.Map;

/**
 * Optional adapter that supplies CNMtopNetwork with the app's ttid, User-Agent, common headers and
 * the user info params merged into each request.
 */
public interface ICNMtopAdpater {

    String getTtid();

    String getUserAgent();

    Map<String, String> getHeaders();

    Map<String, Object> getUserInfoParams();
}
