/*
 * Checked exception for the case where an IOT service cannot be found; its four constructors only
 * pass message and cause on to Exception.
 */
package com.milavan.cabinet.iot.service.exception;

/**
 * IOT服务未发现的异常。
 */
public class IOTServiceNotFoundException extends Exception {
    public IOTServiceNotFoundException() {
    }

    public IOTServiceNotFoundException(String message) {
        super(message);
    }

    public IOTServiceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public IOTServiceNotFoundException(Throwable cause) {
        super(cause);
    }
}
