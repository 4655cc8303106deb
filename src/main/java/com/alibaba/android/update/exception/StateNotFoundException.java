/*
 * Checked exception for a missing state, offering the four usual Throwable constructor forms.
 */
package com.alibaba.android.update.exception;

import com.taobao.verify.Verifier;

/**
 * The message and cause forms simply pass through to Exception, so callers can wrap a lower-level
 * failure.
 */
public class StateNotFoundException extends Exception {
    public StateNotFoundException() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public StateNotFoundException(String message) {
        super(message);
    }

    public StateNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public StateNotFoundException(Throwable cause) {
        super(cause);
    }
}
