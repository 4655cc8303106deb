/*
 * Checked exception with either a fixed default message or a caller-supplied one.
 */
package com.milavan.commonlibrary.utils.urljump;

public class CNUrlException extends Exception {

    public CNUrlException() {
        super("MilaVan url exception.");
    }

    public CNUrlException(String msg) {
        super(msg);
    }

}
