package com.milavan.umbra.common.bridge.pool;

/**
 * A failed background task, with a code (an HTTP status, or -1 when there was none).
 */
public class AsynEventException extends Exception {

    private final int code;

    public AsynEventException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
