// Stand-in for the Alipay native QR engine's decoded code (not served by any registry): its text and
// code kind (QrDecodeResult.SUB_TYPE_QR or SUB_TYPE_ONED).
package com.alipay.streammedia.qr;

public class TBarResult {
    public String content;
    private final int subType;

    public TBarResult(String content, int subType) {
        this.content = content;
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }
}
