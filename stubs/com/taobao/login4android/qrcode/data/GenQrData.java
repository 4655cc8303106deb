// Stand-in for the Havana login SDK's generated QR code: its token, the URL it encodes, its image
// URL and how often the login polls for it.
package com.taobao.login4android.qrcode.data;

public class GenQrData {
    public String token;
    public String qrCodeUrl;
    public String qrCodeImgUrl;
    public long pollMilliseconds;
}
