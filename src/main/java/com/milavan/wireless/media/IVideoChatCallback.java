/*
 * Receives a call's outcome: a result map on success, or an error.
 */
package com.milavan.wireless.media;

import java.util.Map;

public interface IVideoChatCallback {
    public void succeeded(Map<String, Object> rsp);
    public void failed(int errorCode, String errorMsg);
}
