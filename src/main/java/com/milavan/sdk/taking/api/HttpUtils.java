package com.milavan.sdk.taking.api;

import android.app.Activity;
import android.content.Context;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * Network calls of the taking order screens that answer through a callback.
 */
public class HttpUtils {

    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the code that reopens the cabinet door of an order. The callback runs on the UI
     * thread; nothing is delivered once the given activity has gone.
     */
    public void getCabinetCode(Context context, String orderId, final Callback<GetCabinetCodeResponse> callback) {
        Work<Void, Void> work = Work.make().sub(new CabinetCodeParam(orderId).startAction())
                .ui(new EndAction<TopDataWrap<GetCabinetCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<GetCabinetCodeResponse> wrap) {
                        callback.onSuccess(wrap.data);
                    }
                }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFail(throwable);
                    }
                });
        if (context instanceof Activity) {
            work.cancelWhen(ApiHandler.defaultCancelable((Activity) context));
        }
        work.flow();
    }

    public interface Callback<T> {
        void onSuccess(T response);

        void onFail(Throwable e);
    }

    private static class CabinetCodeParam extends ApiBaseParam<GetCabinetCodeResponse> {
        @HttpParam("order_id")
        public String order_id;

        CabinetCodeParam(String orderId) {
            this.order_id = orderId;
        }

        @Override
        public String methodName() {
            return CNApis.REQUEST_CABINET_CODE;
        }
    }
}
