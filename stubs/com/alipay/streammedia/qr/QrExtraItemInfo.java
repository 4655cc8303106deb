// Stand-in for the Alipay native QR engine's details of one decoded QR code (not served by any
// registry).
package com.alipay.streammedia.qr;

public class QrExtraItemInfo {
    public int ecLevel;
    public int dotsSize;
    public float pixelsPerDot;
    public int[] rotates = new int[3];
}
