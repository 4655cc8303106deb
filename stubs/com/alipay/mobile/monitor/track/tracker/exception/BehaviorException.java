// Stand-in for the mPaaS behavior tracker's error kinds (not served by any registry).
package com.alipay.mobile.monitor.track.tracker.exception;

public class BehaviorException extends RuntimeException {

    public enum Type { ILLEGAL_PARAMS, PAGE_NOT_FOUND }

    private final Type type;

    public BehaviorException(String message, Type type) {
        super(message);
        this.type = type;
    }

    public Type getType() { return type; }
}
