/*
 * Carries the box's reply: a success flag, a string error code and message, a typed payload and
 * network statistics. Constructors that take no error fields set errorCode to "0" and errorMsg to
 * "". The setError methods and failure factories flip success to false and fill both error fields.
 * The static factories return raw Response objects, and toString renders JSON.
 */
package com.milavan.iot.edge.network.model;

import com.alibaba.fastjson.JSON;
import com.milavan.iot.edge.EdgeError;
import com.milavan.iot.edge.network.statistic.NetStatistics;

import java.io.Serializable;

/**
 * 小盒返回的响应实体
 */
public class Response<T> implements Serializable{
    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 错误信息
     */
    private String errorMsg;

    /**
     * 业务数据
     */
    private T payload;

    /**
     * 网络统计
     */
    public NetStatistics netStatistics;

    /**
     * Defaults to success with code "0" and an empty message; successResponse relies on these
     * defaults, since it sets only the flag and the payload.
     */
    public Response() {
        this.success = true;
        this.errorCode = "0";
        this.errorMsg = "";
    }

    public Response(boolean success) {
        this.success = success;
        this.errorCode = "0";
        this.errorMsg = "";
    }

    public Response(boolean success, String errorCode, String errorMsg) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * @return 错误码
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return 错误信息
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * @param errorMsg 错误信息
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * @return 是否成功
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param success 是否成功
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * @return  业务数据
     */
    public T getPayload() {
        return payload;
    }

    /**
     * @param payload 业务数据
     */
    public void setPayload(T payload) {
        this.payload = payload;
    }

    /**
     * @return 流量统计
     */
    public NetStatistics getNetStatistics() {
        return netStatistics;
    }

    /**
     * @param netStatistics 流量统计
     */
    public void setNetStatistics(NetStatistics netStatistics) {
        this.netStatistics = netStatistics;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


    /**
     * Marks the response as failed; a later call overwrites the earlier code and message rather
     * than combining them.
     */
    public void setError(String errorCode, String errorMsg) {
        this.success = false;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * 设置error
     */
    public void setError(ResponseError responseError) {
        // Reads the public errorCode and errorMsg fields of the given ResponseError, so passing
        // null throws NullPointerException.
        this.success = false;
        this.errorCode = responseError.errorCode;
        this.errorMsg = responseError.errorMsg;
    }

    public static Response failResponse(String errorCode, String errorMsg) {
        Response response = new Response();
        response.setSuccess(false);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);
        return response;
    }

    public static String failResponseString(String errorCode, String errorMsg) {
        Response response = new Response();
        response.setSuccess(false);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);
        // Returns the JSON text instead of the object, for example with success false and the
        // given code and message.
        return response.toString();
    }

    public static Response failResponse(String errorMsg) {
        // Uses an empty string as the error code, unlike the constructor default of "0".
        return failResponse("", errorMsg);
    }

    public static Response notFoundGateway() {
        // Produces a failure with code "4001" and the gate-not-found message taken from EdgeError.
        return failResponse(EdgeError.NOT_FOUND_GATEWAY.errorCode, EdgeError.NOT_FOUND_GATEWAY.errorMsg);
    }

    /**
     * T only types the argument; the returned Response is raw, so callers get an unchecked payload
     * type.
     */
    public static <T> Response successResponse(T t) {
        Response response = new Response();
        response.setSuccess(true);
        response.setPayload(t);
        return response;
    }

}
