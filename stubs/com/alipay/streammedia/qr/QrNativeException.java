// Stand-in for the Alipay native QR engine's error (not served by any registry).
package com.alipay.streammedia.qr;

public class QrNativeException extends Exception {
    private final String name;
    private final int code;

    public QrNativeException(String name, int code) {
        super(name + " " + code);
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
