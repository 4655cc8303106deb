/*
 * Runs a Weex request as a network API call and turns the outcome into a CNWXResponse holding
 * either the data or an error message. One overload reports the result through
 * WeexManager.invokeAndKeepAlive under the request's api. The other reports it through a
 * RequestListener.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import workflow.Cancelable;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class HttpDataProvider implements IDataProvider {
    private static final String TAG = "HttpDataProvider";
    /**
     * Replaced on every call. The callbacks read this field when they run, so they fill whichever
     * response the latest call created.
     */
    private CNWXResponse response;

    public HttpDataProvider() {
    }

    /**
     * The fresh response is returned at once as the same object the callbacks later fill in.
     */
    @Override
    public CNWXResponse getResponse(final CNWXRequest request) {
        response = new CNWXResponse();
        final CNWXRequestParam param = new CNWXRequestParam(request);

        // The call runs in a sub stage and its result is handled in a ui stage. The flow is
        // cancelled when WeexManager holds no callback for request.api.
        Work.make().sub(param.startAction())
                .ui(new EndAction<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> topDataWrap) {
                        response.success = true;
                        response.data = topDataWrap.data;
                        WeexManager.invokeAndKeepAlive(request.api,response);
                        Log.e(TAG , "return data = :"  +  String.valueOf(response));
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        response.success = false;
                        // The throwable is turned into the message produced by the API exception
                        // handler.
                        response.error = ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg();
                        WeexManager.invokeAndKeepAlive(request.api,response);
                    }
                })
                .cancelWhen(new Cancelable() {
                    @Override
                    public boolean cancel() {
                        return WeexManager.getCallback(request.api) == null;
                    }
                }).flow();
        return response;
    }

    /**
     * Runs the same flow, but success and failure both go to the listener. Cancellation still
     * depends on WeexManager having a callback for request.api.
     */
    public void getResponse(final CNWXRequest request,final RequestListener listener) {
        response = new CNWXResponse();
        final CNWXRequestParam param = new CNWXRequestParam(request);

        Work.make().sub(param.startAction())
                .ui(new EndAction<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> topDataWrap) {
                        response.success = true;
                        response.data = topDataWrap.data;
                        listener.onResponse(response);
                        Log.e(TAG , "return data = :"  +  String.valueOf(response));
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        response.success = false;
                        response.error = ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg();
                        listener.onResponse(response);
                    }
                })
                .cancelWhen(new Cancelable() {
                    @Override
                    public boolean cancel() {
                        return WeexManager.getCallback(request.api) == null;
                    }
                }).flow();

    }
}
