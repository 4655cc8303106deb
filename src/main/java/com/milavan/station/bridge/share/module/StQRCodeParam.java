/*
 * Plain serializable set of public fields for a QR code: size, image and icon URLs, a url, and
 * pixel and percentage offsets.
 */
package com.milavan.station.bridge.share.module;

import java.io.Serializable;

public class StQRCodeParam implements Serializable {

    public int widthAndHeight;

    public String imageUrl;

    public String iconUrl;

    public String url;

    public int offsetX;

    public int offsetY;

    public float offsetPercentX;

    public float offsetPercentY;
}
