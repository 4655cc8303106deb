// Stand-in for the Alipay native QR engine's detection of one code (not served by any registry).
package com.alipay.streammedia.qr;

public class DetectRectResult {
    public DetectRect rect = new DetectRect();
}
