/*
 * Wraps seven android.content.ContextWrapper directory lookups (external cache, external files,
 * external media and OBB directories) in static methods that take the receiver as their first
 * argument. Each method first asks ConfigManager whether interception is enabled and, if it is
 * not, calls the platform method directly. Otherwise it builds an Invocation holding the platform
 * signature, the receiver and the arguments, and hands it to the AopBridge obtained from
 * AopManager. When callBeforeBridge returns true, the real call's result or throwable is stored on
 * the Invocation, callAfterBridge runs, and the value returned comes from resultBridge. When
 * callBeforeBridge returns false, the platform method is called directly and its exceptions reach
 * the caller. Timing in microseconds is recorded and reported only while getTp() returns true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.io.File;

/**
 * Extends AopBridge, yet every method here is static and fetches the active bridge from AopManager
 * on each call instead of using this instance.
 */
public class ContextWrapper extends AopBridge {
    /**
     * Returns the external cache directory from the platform, or whatever resultBridge yields once
     * the bridge has handled the call. The other six methods repeat this sequence step for step
     * and change only the platform call, its signature string and its arguments.
     */
    public static File getExternalCacheDir(android.content.ContextWrapper contextWrapper) throws Throwable {
        // Checked on every call before any Invocation is allocated, so a disabled configuration
        // adds no bridge work and no timing report.
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalCacheDir();
        }
        // The signature string names the intercepted method to the bridge and must match the
        // platform method actually invoked below; the empty array records that there are no
        // arguments.
        Invocation invocation = new Invocation("android.content.ContextWrapper.getExternalCacheDir()", contextWrapper, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        File returnValue = null;
        // A true result selects the path where the outcome is captured on the invocation instead
        // of going straight back to the caller.
        if (bridge.callBeforeBridge(invocation)) {
            // When blocked, the platform method is never called and no result or throwable is set,
            // yet callAfterBridge and resultBridge still run, so the returned value depends
            // entirely on the bridge.
            if (!invocation.shouldBlock()) {
                try {
                    long tmp = 0;
                    // getTp() is queried separately before and after the call; the start time is
                    // taken only when it returns true.
                    if (bridge.getTp()) {
                        tmp = System.nanoTime();
                    }
                    returnValue = contextWrapper.getExternalCacheDir();
                    if (bridge.getTp()) {
                        // Elapsed nanoseconds are divided by 1000 with integer division to give
                        // microseconds. For example, a call that takes 2,500,700 ns records 2500.
                        invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                    }
                    invocation.setResult(returnValue);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            // Runs after the result or throwable has been recorded and before the timing report
            // and resultBridge, so both of those receive the invocation in the state this step
            // leaves it.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // The cast throws ClassCastException if resultBridge returns anything other than a
            // File or null.
            return (File) (bridge.resultBridge(invocation));
        } else {
            // Bypass path: here the invocation serves only to carry the timing report.
            long tmp = 0;
            if (bridge.getTp()) {
                tmp = System.nanoTime();
            }
            // Exceptions from the platform call propagate to the caller unchanged. The finally
            // block still records and reports the elapsed time when getTp() is true, whether the
            // call succeeds or fails.
            try {
                returnValue = contextWrapper.getExternalCacheDir();
                return returnValue;
            } catch (Throwable t) {
                throw t;
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * Same sequence as getExternalCacheDir, applied to the array-returning platform method.
     */
    public static File[] getExternalCacheDirs(android.content.ContextWrapper contextWrapper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalCacheDirs();
        }
        Invocation invocation = new Invocation("android.content.ContextWrapper.getExternalCacheDirs()", contextWrapper, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        File[] returnValue = null;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long tmp = 0;
                    if (bridge.getTp()) {
                        tmp = System.nanoTime();
                    }
                    returnValue = contextWrapper.getExternalCacheDirs();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                    }
                    invocation.setResult(returnValue);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // Likewise, this cast requires resultBridge to return a File[] or null.
            return (File[]) (bridge.resultBridge(invocation));
        } else {
            long tmp = 0;
            if (bridge.getTp()) {
                tmp = System.nanoTime();
            }
            try {
                returnValue = contextWrapper.getExternalCacheDirs();
                return returnValue;
            } catch (Throwable t) {
                throw t;
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * First method that takes an argument: type is both recorded in the Invocation's argument
     * array and forwarded to getExternalFilesDir.
     */
    public static File getExternalFilesDir(android.content.ContextWrapper contextWrapper, String type) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalFilesDir(type);
        }
        // Index 0 of the argument array holds type, and getArgL(0) below reads from that same
        // position, so the two must stay aligned if arguments are ever added.
        Invocation invocation = new Invocation("android.content.ContextWrapper.getExternalFilesDir(java.lang.String)", contextWrapper, new Object[]{type});
        AopBridge bridge = AopManager.getInstance().getBridge();
        File returnValue = null;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // On the intercepted path, the argument passed to the platform is read back
                    // from the invocation rather than taken from the parameter, so whatever value
                    // sits at index 0 when this line runs is what reaches getExternalFilesDir. If
                    // that value is not a String, the cast throws ClassCastException, which the
                    // catch below stores on the invocation.
                    String typeArg = (String) (invocation.getArgL(0));
                    long tmp = 0;
                    if (bridge.getTp()) {
                        tmp = System.nanoTime();
                    }
                    returnValue = contextWrapper.getExternalFilesDir(typeArg);
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                    }
                    invocation.setResult(returnValue);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (File) (bridge.resultBridge(invocation));
        } else {
            long tmp = 0;
            if (bridge.getTp()) {
                tmp = System.nanoTime();
            }
            try {
                // The bypass path uses the original parameter directly and never consults the
                // invocation's argument.
                returnValue = contextWrapper.getExternalFilesDir(type);
                return returnValue;
            } catch (Throwable t) {
                throw t;
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * Array counterpart of getExternalFilesDir, with the same argument handling at index 0.
     */
    public static File[] getExternalFilesDirs(android.content.ContextWrapper contextWrapper, String type) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalFilesDirs(type);
        }
        Invocation invocation = new Invocation("android.content.ContextWrapper.getExternalFilesDirs(java.lang.String)", contextWrapper, new Object[]{type});
        AopBridge bridge = AopManager.getInstance().getBridge();
        File[] returnValue = null;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // As in getExternalFilesDir, the argument is taken from the invocation, so a
                    // null value or a different value held there is what the platform receives.
                    String typeArg = (String) (invocation.getArgL(0));
                    long tmp = 0;
                    if (bridge.getTp()) {
                        tmp = System.nanoTime();
                    }
                    returnValue = contextWrapper.getExternalFilesDirs(typeArg);
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                    }
                    invocation.setResult(returnValue);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (File[]) (bridge.resultBridge(invocation));
        } else {
            long tmp = 0;
            if (bridge.getTp()) {
                tmp = System.nanoTime();
            }
            try {
                returnValue = contextWrapper.getExternalFilesDirs(type);
                return returnValue;
            } catch (Throwable t) {
                throw t;
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * The same no-argument sequence, applied to getExternalMediaDirs.
     */
    public static File[] getExternalMediaDirs(android.content.ContextWrapper contextWrapper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getExternalMediaDirs();
        }
        Invocation invocation = new Invocation("android.content.ContextWrapper.getExternalMediaDirs()", contextWrapper, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        File[] returnValue = null;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long tmp = 0;
                    if (bridge.getTp()) {
                        tmp = System.nanoTime();
                    }
                    returnValue = contextWrapper.getExternalMediaDirs();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                    }
                    invocation.setResult(returnValue);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (File[]) (bridge.resultBridge(invocation));
        } else {
            long tmp = 0;
            if (bridge.getTp()) {
                tmp = System.nanoTime();
            }
            try {
                returnValue = contextWrapper.getExternalMediaDirs();
                return returnValue;
            } catch (Throwable t) {
                throw t;
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * The same no-argument sequence for the single OBB directory, with its own signature string
     * passed to the Invocation.
     */
    public static File getObbDir(android.content.ContextWrapper contextWrapper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getObbDir();
        }
        Invocation invocation = new Invocation("android.content.ContextWrapper.getObbDir()", contextWrapper, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        File returnValue = null;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long tmp = 0;
                    if (bridge.getTp()) {
                        tmp = System.nanoTime();
                    }
                    returnValue = contextWrapper.getObbDir();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                    }
                    invocation.setResult(returnValue);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (File) (bridge.resultBridge(invocation));
        } else {
            long tmp = 0;
            if (bridge.getTp()) {
                tmp = System.nanoTime();
            }
            try {
                returnValue = contextWrapper.getObbDir();
                return returnValue;
            } catch (Throwable t) {
                throw t;
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * Last wrapper, for the array of OBB directories; it follows getObbDir step for step but
     * returns File[] instead of File.
     */
    public static File[] getObbDirs(android.content.ContextWrapper contextWrapper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contextWrapper.getObbDirs();
        }
        Invocation invocation = new Invocation("android.content.ContextWrapper.getObbDirs()", contextWrapper, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        File[] returnValue = null;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long tmp = 0;
                    if (bridge.getTp()) {
                        tmp = System.nanoTime();
                    }
                    returnValue = contextWrapper.getObbDirs();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                    }
                    invocation.setResult(returnValue);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (File[]) (bridge.resultBridge(invocation));
        } else {
            long tmp = 0;
            if (bridge.getTp()) {
                tmp = System.nanoTime();
            }
            try {
                returnValue = contextWrapper.getObbDirs();
                return returnValue;
            } catch (Throwable t) {
                throw t;
            } finally {
                // As in the other bypass paths, the time cost is written to an invocation that
                // callAfterBridge never received, and it is reported only through reportTimeCost.
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmp) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
}
