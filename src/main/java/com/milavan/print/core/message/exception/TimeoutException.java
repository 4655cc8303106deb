/*
 * Extends MessageException with a timeout amount and its TimeUnit, both fixed in the constructor
 * alongside the error code and message.
 */
package com.milavan.print.core.message.exception;

import com.milavan.print.base.exception.ErrorCode;

import java.util.concurrent.TimeUnit;

public class TimeoutException extends MessageException{
    final long timeout;
    final TimeUnit unit;

    public TimeoutException(ErrorCode errorCode, String message, long timeout, TimeUnit unit) {
        super(errorCode, message);
        this.timeout = timeout;
        this.unit = unit;
    }
}
