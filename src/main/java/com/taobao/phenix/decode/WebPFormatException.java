/*
 * Checked exception for WebP data with a bad header or impossible dimensions.
 */
package com.taobao.phenix.decode;

public class WebPFormatException extends Exception {

    public WebPFormatException() {
        super("webp compress data is incorrect");
    }

}
