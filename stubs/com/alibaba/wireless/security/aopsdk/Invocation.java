/*
 * Stand-in for Security Guard's AOP call record: the intercepted method's signature, its target
 * and arguments, and the real call's result or throwable and time (microseconds). No hook blocks
 * a call.
 */
package com.alibaba.wireless.security.aopsdk;

public class Invocation {
    private final String signature;
    private final Object target;
    private final Object[] args;
    private Object result;
    private Throwable throwable;
    public long invokeTimeCost;

    public Invocation(String signature, Object target, Object[] args) {
        this.signature = signature;
        this.target = target;
        this.args = args == null ? new Object[0] : args;
    }

    /** The argument at index, or null past the last one. */
    public Object getArgL(int index) {
        return index >= 0 && index < args.length ? args[index] : null;
    }

    public boolean shouldBlock() {
        return false;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
