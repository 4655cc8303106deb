/*
 * Checked exception with no fields of its own; its constructors pass any message and cause
 * straight to Exception.
 */
package com.milavan.android.updatemanager.exception;

/**
 * define new exception StateNotFoundException
 */
public class StateNotFoundException extends Exception {

    public StateNotFoundException() {

    }

    public StateNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public StateNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public StateNotFoundException(Throwable throwable) {
        super(throwable);
    }


}
