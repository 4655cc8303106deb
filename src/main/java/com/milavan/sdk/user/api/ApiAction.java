/*
 * Sends a request described by the subclass's own parameters through the HTTP engine held by the
 * CourierSDK singleton. connect sends at once, while startAction, action and fullAction wrap the
 * send for a workflow so it runs later.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import workflow.action.Action;
import workflow.action.StartAction;

/**
 * top协议的定义,仅仅做协议,没有业务
 */
public abstract class ApiAction<T> extends ApiParam<T> {

    public TopDataWrap<T> connect() {
        return CourierSDK.instance().getHttpEngine().connectOptData(this);
    }

    public StartAction<TopDataWrap<T>> startAction() {
        return CourierSDK.instance().getHttpEngine().createDataAction(this);
    }

    /**
     * 获取仅有data的响应
     */
    public <P> Action<P, TopDataWrap<T>> action() {
        // The input p is ignored, and the engine is looked up when call runs, not when the action
        // is built.
        return new Action<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return CourierSDK.instance().getHttpEngine().connectOptData(ApiAction.this);
            }
        };
    }

    /**
     * 获取包含所有字段的响应
     */
    public <P> Action<P, TopData<T>> fullAction() {
        return new Action<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return CourierSDK.instance().getHttpEngine().connect(ApiAction.this);
            }
        };
    }
}
