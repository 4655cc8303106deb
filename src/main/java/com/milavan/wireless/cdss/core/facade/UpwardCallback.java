/*
 * Callback for an upward request result. getTopic, getLocalId and getUUid give the keys that
 * UpwardCallbackHandler matches response rows against.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.data.response.UpwardRequestResponseDataRow;

public interface UpwardCallback {
    void onCallback(UpwardRequestResponseDataRow upwardRequestResponseDataRow);
    String getTopic();
    String getLocalId();
    String getUUid();
}
