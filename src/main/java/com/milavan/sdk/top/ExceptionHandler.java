/*
 * Turns a failure into a message for the user. handleException sorts the failure into an HTTP, TOP
 * or other error, stores the text in errorMsg and shows it as a long toast unless showToast is
 * false. HTTP errors go through the base class, which calls back the client, network or server
 * override below. handleException returns this, so getErrorMsg can be chained to read the text.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.exception.ServerException;
import com.litesuits.http.exception.handler.HttpExceptionHandler;
import com.taobao.verify.Verifier;

public class ExceptionHandler extends HttpExceptionHandler {
    private final static String TAG = "ExceptionHandler";
    protected Context context;
    /**
     * Kept across calls and overwritten by each handled failure, except a TopException without
     * topError, which keeps any previous text.
     */
    protected String errorMsg;
    /**
     * True for the one-argument constructor; the two-argument form lets a caller collect the
     * message without a toast.
     */
    protected boolean showToast = true;

    public ExceptionHandler(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
    }

    public ExceptionHandler(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    public ExceptionHandler handleException(Throwable e) {
        if (e instanceof HttpException) {
            super.handleException((HttpException) e);
        } else if (e instanceof TopException) {
            onTopException((TopException) e);
        } else {
            errorMsg = "操作失败,稍后重试: " + e.getMessage();
            // Toast.makeText needs a thread with a Looper, so these handlers are meant to run on
            // the main thread.
            if (showToast) Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
        return this;
    }

    @Override
    protected void onClientException(HttpClientException e, ClientException cle) {
        errorMsg = "请稍后重试";
        if (showToast) Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onNetException(HttpNetException e, NetException ne) {
        errorMsg = "当前网络不可用，请检查网络设置";
        if (showToast) Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onServerException(HttpServerException e, ServerException se, HttpStatus status) {
        errorMsg = "服务器正忙，请稍后再试";
        if (showToast) Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }

    protected void onTopException(TopException e) {
        if (e.topError != null) {
            Log.e(TAG, "TOP 异常:" + e.toString());
            // sub_msg is preferred over msg; if both are null, the fallback text below is used.
            errorMsg = e.topError.sub_msg != null ? e.topError.sub_msg : e.topError.msg;
        }
        if (errorMsg == null) errorMsg = "服务暂不可用，请稍后再试";
        if (showToast) Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
