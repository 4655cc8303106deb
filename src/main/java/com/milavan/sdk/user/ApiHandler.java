/*
 * Static helpers that supply default cancel checks and error handling for requests. The Cancelable
 * variants report cancellation once the host activity is finishing or the fragment is detached.
 * The error helpers pass a Throwable through a TopExceptionHanlder built on the SDK's application
 * context and return its error message.
 */
package com.milavan.sdk.user;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.ExceptionHandler;

import workflow.Cancelable;
import workflow.ErrorListener;

public class ApiHandler {

    public static Cancelable defaultCancelable(final Activity activity) {
        return new Cancelable() {
            @Override
            public boolean cancel() {
                return activity.isFinishing();
            }
        };
    }

    public static Cancelable defaultCancelable(final Fragment fragment) {
        return new Cancelable() {
            @Override
            public boolean cancel() {
                // isAdded() is checked first, so getActivity() is reached only on an attached
                // fragment.
                return !fragment.isAdded() || fragment.getActivity().isFinishing();
            }
        };
    }

    public static ErrorListener defaultErrorListener() {
        return new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                // The returned message is dropped; the handler built here has toasts enabled.
                ApiHandler.handleException(throwable);
            }
        };
    }

    public static String handleException(Throwable throwable) {
        return createExceptionHandler().handleException(throwable).getErrorMsg();
    }

    public static String handleExceptionNoToast(Throwable throwable) {
        return createExceptionHandler(false).handleException(throwable).getErrorMsg();
    }

    public static ExceptionHandler createExceptionHandler() {
        return new TopExceptionHanlder(CourierSDK.instance().getApplicationContext(), true);
    }

    public static ExceptionHandler createExceptionHandler(boolean showToast) {
        return new TopExceptionHanlder(CourierSDK.instance().getApplicationContext(), showToast);
    }
}
