/*
 * Switches the session to another employee. The page sends JSON carrying employeeId; execute
 * validates it, and switchEmployee passes it to SwitchEmployeeManager, relaying the asynchronous
 * ResponseResult to the page.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;
import com.milavan.cnloginsdk.customer.sdk.manager.SwitchEmployeeManager;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

/**
 * 切换员工
 */
public class SwitchEmployeeImpl extends BaseCnmJsApi {
    private static final String EMPLOYEE_ID_PARAM_KEY = "employeeId";

    /**
     * The reply is sent from inside the RpcCallback, so the page hears back only when the manager
     * completes. A failure forwards the result's own error code and message unchanged.
     */
    private void switchEmployee(Long employeeId, final WVCallBackContext callback) {
        SwitchEmployeeManager.switchEmployee(employeeId, new RpcCallback<SessionInfo>() {
            @Override
            public void onCompletion(ResponseResult<SessionInfo> responseResult) {
                if (responseResult.isSuccess()) {
                    callbackSuccess(callback, null);
                } else {
                    callbackFail(callback, responseResult.getErrorCode(), responseResult.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        // Empty params, or an employeeId that is missing or 0, gets a parameter error. For
        // example, {"employeeId":0} is rejected, while {"employeeId":42} goes on to the switch.
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSON.parseObject(params);
            Long employeeId = jsonObject.getLong(EMPLOYEE_ID_PARAM_KEY);
            if (employeeId == null || employeeId == 0) {
                callbackWithParamError(callback);
            } else {
                switchEmployee(employeeId, callback);
            }
        } else {
            callbackWithParamError(callback);
        }
    }
}
