/*
 * Declares a single void call that checks detection for an RTSP stream URL.
 */
package com.milavan.station.mtop.api;

public interface ICheckRtspDetectAPI {
    public void checkDetect(String rtsp_url);
}
