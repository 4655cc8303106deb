/*
 * Serializable data holder for QR code settings: a size, integer and fractional X and Y offsets,
 * and three URL fields.
 */
package com.milavan.station.foundation.share.module;

import java.io.Serializable;

public class StQRCodeParam implements Serializable {
    public String imageUrl;
    public int widthAndHeight;
    public float offsetPercentY;
    public float offsetPercentX;
    public String url;
    public int offsetY;
    public int offsetX;
    public String iconUrl;
}
