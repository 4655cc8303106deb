// Stand-in for the Alipay native QR engine's details of one decoded one-dimensional code (not
// served by any registry).
package com.alipay.streammedia.qr;

public class OnedExtraItemInfo {
    public int onedRotate;
    public int onedBarType;
    public int onedBarPixels;
    public int onedBinarizerIndex;
    public float onedDecodeScaleFactor;
}
