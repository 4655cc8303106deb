package com.milavan.print.core.resource.impl.dataurl;

import java.nio.charset.Charset;

/**
 * The parts of a data URL: media type, charset, whether the data is base64, and the data bytes.
 */
public class DataUrl {

    private final String mimeType;
    private final Charset charset;
    private final boolean base64;
    private final byte[] data;

    public DataUrl(String mimeType, Charset charset, boolean base64, byte[] data) {
        this.mimeType = mimeType;
        this.charset = charset;
        this.base64 = base64;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Charset getCharset() {
        return charset;
    }

    public boolean isBase64() {
        return base64;
    }

    public byte[] getData() {
        return data;
    }
}
