// Stand-in for the Alipay native QR engine's box of a detected code (not served by any registry).
package com.alipay.streammedia.qr;

public class DetectRect {
    public int x;
    public int y;
    public int w;
    public int h;
}
