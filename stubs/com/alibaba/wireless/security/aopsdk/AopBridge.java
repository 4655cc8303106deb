/*
 * Stand-in for Security Guard's AOP bridge: no hooks are installed, so every call proceeds, its
 * own result (or throwable) is what the caller gets, and no time is measured or reported.
 */
package com.alibaba.wireless.security.aopsdk;

public class AopBridge {

    public boolean callBeforeBridge(Invocation invocation) {
        return true;
    }

    public void callAfterBridge(Invocation invocation) {
    }

    public boolean getTp() {
        return false;
    }

    public void reportTimeCost(Invocation invocation) {
    }

    public Object resultBridge(Invocation invocation) throws Throwable {
        if (invocation.getThrowable() != null) {
            throw invocation.getThrowable();
        }
        return invocation.getResult();
    }
}
