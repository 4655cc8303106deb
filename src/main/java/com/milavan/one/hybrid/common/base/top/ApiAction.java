/*
 * Wraps an API parameter object in several ways to send it through the shared HTTP engine from
 * WeexSDKManager: a direct blocking call, two workflow Action adapters that ignore their input,
 * and a StartAction built by the engine. The engine is looked up on every call, not captured when
 * the wrapper is made.
 */
package com.milavan.one.hybrid.common.base.top;

import androidx.annotation.Keep;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import workflow.action.Action;
import workflow.action.StartAction;

@Keep
public abstract class ApiAction<T> extends ApiParam<T>{

    public TopDataWrap<T> connect() {
        return  WeexSDKManager.getInstance().getTopHttpEngin().connectOptData(this);
    }

    /**
     * Gives the same result as connect, but as a workflow step that can follow another step; the
     * input P is discarded.
     */
    public <P> Action<P, TopDataWrap<T>> action() {
        return new Action<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P input) {
                return WeexSDKManager.getInstance().getTopHttpEngin().connectOptData(ApiAction.this);
            }
        };
    }

    public <P> Action<P, TopData<T>> fullAction() {
        return new Action<P, TopData<T>>() {
            @Override
            public TopData<T> call(P input) {
                return WeexSDKManager.getInstance().getTopHttpEngin().connect(ApiAction.this);
            }
        };
    }

    public StartAction<TopDataWrap<T>> startAction() {
        return WeexSDKManager.getInstance().getTopHttpEngin().createDataAction(this);
    }
}
