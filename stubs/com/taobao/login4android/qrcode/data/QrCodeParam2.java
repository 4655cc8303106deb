// Stand-in for the Havana login SDK's QR code request parameters: the size of the code image.
package com.taobao.login4android.qrcode.data;

public class QrCodeParam2 {
    public int qrCodeSize;
}
