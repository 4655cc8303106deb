/*
 * Starts the monitoring library once both readiness signals have been seen. checkInitMatrix
 * latches the started and opened flags across calls and runs initMatrix the first time both are
 * true. initMatrix registers, through pj2.d, a log adapter that writes to WLog. It then builds the
 * mv4 and jp1 plugins around one shared ConfigImpl with an IssueListener, and calls i() on each.
 */
package com.milavan.wenger_apm.matrix;

import android.app.Application;
import android.util.Log;

import com.milavan.wenger_base.log.WLog;

import app.util.jp1;
import app.util.kv4;
import app.util.mj2;
import app.util.mp1;
import app.util.mv4;
import app.util.pj2;

/**
 * @description: Matrix 初始化的地方
 */
public class MatrixInitializer {

    public static final String TAG = "APMMatrix:";

    /**
     * The flags are static and never reset, so a flag that has been set stays set for later calls.
     */
    private static boolean isInited = false;
    private static boolean isStarted = false;
    private static boolean isOpened = false;


    /**
     * The parameters shadow the static fields, hence the qualified names, and a false argument
     * never clears a flag. For example, (true, false) only records started, and a later (false,
     * true) then finds both set and initializes.
     */
    public static void checkInitMatrix(Application context, boolean isStarted, boolean isOpened) {
        if (isStarted) {
            MatrixInitializer.isStarted = true;
        }

        if (isOpened) {
            MatrixInitializer.isOpened = true;
        }
        WLog.i(TAG, "checkInitMatrix isStarted: " + MatrixInitializer.isStarted
                + " isOpened: " + MatrixInitializer.isOpened);
        if (MatrixInitializer.isStarted && MatrixInitializer.isOpened) {
            if (MatrixInitializer.isInited) {
                return;
            }
            initMatrix(context);

            // isInited is set only after initMatrix returns, so an exception inside it leaves the
            // flag false and a later call tries again.
            MatrixInitializer.isInited = true;
        }
    }

    public static void initMatrix(Application context) {
        // initMatrixLog runs first, so the adapter given to pj2.d is registered before the pj2.c
        // call and before the builder and plugins below.
        initMatrixLog();
        pj2.c(TAG, "initMatrix");
        ConfigImpl configImpl = new ConfigImpl();
        mj2.b builder = new mj2.b(context);

        builder.b(new IssueListener(context));
        kv4 traceConfig = new kv4.b()
                .b(configImpl)
                .e(true)
                .d(true)
                .c(true)
                .f(true)
                .g(false)
                .h(false)
                .a();
        mv4 tracePlugin = new mv4(traceConfig);
        builder.c(tracePlugin);

        // Uses the same ConfigImpl instance as the trace config, so both read the same overrides.
        jp1 resourcePlugin = new jp1(new mp1.b().b(configImpl).a());
        builder.c(resourcePlugin);

        // Both plugins are added to the builder before it is built and passed to mj2.c; i() is
        // called on each only after that.
        mj2.c(builder.a());

        // start plugin
        tracePlugin.i();
        resourcePlugin.i();
    }

    private static void initMatrixLog() {
        pj2.d(new pj2.b() {
            @Override
            public void v(String tag, String msg, Object... obj) {
                String msgResult = msg;
                // Formatting is skipped when there are no arguments, so a message with a literal
                // percent sign is logged as is instead of being parsed as a format. Every level
                // repeats this, and each prefixes the tag with TAG.
                if (obj != null && obj.length > 0) {
                    msgResult = String.format(msg, obj);
                }
                WLog.v(TAG+tag, msgResult);
            }

            @Override
            public void d(String tag, String msg, Object... obj) {
                String msgResult = msg;
                if (obj != null && obj.length > 0) {
                    msgResult = String.format(msg, obj);
                }
                WLog.d(TAG + tag, msgResult);
            }

            @Override
            public void i(String tag, String msg, Object... obj) {
                String msgResult = msg;
                if (obj != null && obj.length > 0) {
                    msgResult = String.format(msg, obj);
                }
                WLog.i(TAG + tag, msgResult);
            }

            @Override
            public void w(String tag, String msg, Object... obj) {
                String msgResult = msg;
                if (obj != null && obj.length > 0) {
                    msgResult = String.format(msg, obj);
                }
                WLog.w(TAG + tag, msgResult);
            }

            @Override
            public void e(String tag, String msg, Object... obj) {
                String msgResult = msg;
                if (obj != null && obj.length > 0) {
                    msgResult = String.format(msg, obj);
                }
                WLog.e(TAG + tag, msgResult);
            }


            public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
                String msgResult = format;
                if (obj != null && obj.length > 0) {
                    msgResult = String.format(format, obj);
                }
                // A null message becomes empty, so the log does not start with "null"; the stack
                // trace text is appended after two spaces and logged at error level.
                if (msgResult == null) {
                    msgResult = "";
                }
                final String stack = Log.getStackTraceString(tr);

                msgResult += "  " + stack;
                WLog.e(TAG + tag, msgResult);
            }
        });
    }
}
