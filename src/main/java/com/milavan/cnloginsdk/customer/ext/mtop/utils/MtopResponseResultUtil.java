/*
 * Converts MTOP outcomes into ResponseResult objects and hands them to an RpcCallback.
 * errorCallback builds a failure from the ret code and message, then takes action, message and uri
 * from the response data when data exists. successCallback unwraps a BaseMtopResponseData and
 * converts its payload into the requested type. Every path ends in callback, and
 * systemErrorCallback reuses errorCallback's handling unchanged.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.common.BaseMtopResponseData;
import com.milavan.cnloginsdk.customer.ext.mtop.enums.LogTag;
import com.milavan.cnloginsdk.customer.ext.mtop.enums.MtopErrorEnum;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.enums.ActionEnum;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopResponseResultUtil {

    /**
     * A null callback returns without delivering, so passing null does not throw.
     */
    public static void callback(RpcCallback rpcCallback, ResponseResult responseResult) {
        if (rpcCallback == null) {
            LogTag.CNMEMBER_MTOP.getTag();
            return;
        }
        rpcCallback.onCompletion(responseResult);
    }


    public static void errorCallback(RpcCallback rpcCallback, MtopResponse mtopResponse) {
        // mtopResponse must be non-null. Its retCode and retMsg seed the failure, and the
        // data-specific fields below can override them.
        ResponseResult responseResult = ResponseResult.failure(mtopResponse.getRetCode(), mtopResponse.getRetMsg());

        // With no data object, the result falls back to a TOAST action that carries the ret
        // message.
        if (mtopResponse.getDataJsonObject() == null) {
            //支持 data 为 null 的场景
            responseResult.setAction(ActionEnum.TOAST.name());
            responseResult.setMessage(mtopResponse.getRetMsg());
            callback(rpcCallback, responseResult);
            return;
        }

        // The org.json data is reparsed through its string form into a fastjson JSONObject so that
        // fastjson's typed getters can read it.
        JSONObject dataJsonObject = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
        try {
            //数据为 JSONObject 的
            responseResult.setAction(dataJsonObject.getString("action"));
            responseResult.setMessage(dataJsonObject.getString("message"));
            responseResult.setUri(dataJsonObject.getString("uri"));
        } catch (JSONException e) {
            LogTag.CNMEMBER_MTOP.name();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("errorCallback|json error|exception: ");
            logBuilder.append(JSON.toJSONString(e));
        }

        callback(rpcCallback, responseResult);
    }

    public static void successCallback(RpcCallback rpcCallback, BaseOutDo baseOutDo, Class dataType) {

        // Only a BaseMtopResponseData payload is accepted. A null outcome, null data or any other
        // type is reported as PARSE_MTOP_DATA_ERROR.
        if (baseOutDo != null && baseOutDo.getData() != null && baseOutDo.getData() instanceof BaseMtopResponseData) {

            BaseMtopResponseData<Object> mtopResponseData = (BaseMtopResponseData<Object>) baseOutDo.getData();
            ResponseResult responseResult;

            // A JSONObject payload becomes one dataType instance and a JSONArray becomes a list of
            // dataType. For example, an array of two objects with dataType Foo gives a List of two
            // Foo. Any other value, such as a string or a number, is passed through unchanged.
            if (mtopResponseData.getData() instanceof JSONObject) {
                responseResult = ResponseResult.success(JSON.parseObject(mtopResponseData.getData().toString(), dataType));
            } else if (mtopResponseData.getData() instanceof JSONArray) {
                responseResult = ResponseResult.success(JSON.parseArray(mtopResponseData.getData().toString(), dataType));
            } else {
                responseResult = ResponseResult.success(mtopResponseData.getData());
            }
            // The wrapper's action, message and uri are copied whatever the payload type is.
            responseResult.setAction(mtopResponseData.getAction());
            responseResult.setMessage(mtopResponseData.getMessage());
            responseResult.setUri(mtopResponseData.getUri());
            callback(rpcCallback, responseResult);
        } else {
            LogTag.CNMEMBER_MTOP.getTag();
            callback(rpcCallback, ResponseResult.failure(MtopErrorEnum.PARSE_MTOP_DATA_ERROR));
        }
    }

    /**
     * System errors use the business-error path, so both kinds produce the same result shape.
     */
    public static void systemErrorCallback(RpcCallback rpcCallback, MtopResponse mtopResponse) {
        errorCallback(rpcCallback, mtopResponse);
    }
}
