/*
 * Plain holder of call media settings with their default values.
 */
package com.alipay.mobile.artvccore.biz.client;

public class AudioVideoParams {
    public int cameraIndex = 0;
    public int videoProfile = 2;
    public int bitrate = 400;
    public int timeout = 60;
}
