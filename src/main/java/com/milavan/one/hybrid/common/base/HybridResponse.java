/*
 * Holds what a hybrid module returns to a page: a success flag, an error code as a string, a
 * message and typed data. The static factories build the common cases. In the document's modules,
 * these responses go to Weex callbacks or to H5 as fastjson.
 */
package com.milavan.one.hybrid.common.base;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * The answer of a hybrid module method: success flag, message and data. Failures carry their
 * code in errorCode and their text in message.
 */
public class HybridResponse<T> implements Serializable {

    public boolean success;

    /**
     * Kept as a string: newFailResponse(1006, …) stores "1006".
     */
    public String errorCode;

    public String message;

    /**
     * Stays null unless one of the data factories sets it.
     */
    public T data;

    public HybridResponse() {
    }

    public HybridResponse(boolean success) {
        this.success = success;
    }

    public HybridResponse(boolean success, String errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = errorMessage;
    }

    /**
     * Returns a raw success response with no data.
     */
    public static HybridResponse newSuccessResponse() {
        return new HybridResponse(true);
    }

    public static <T> HybridResponse<T> newSuccessResponse(T data) {
        HybridResponse<T> response = new HybridResponse<>(true);
        response.data = data;
        return response;
    }

    /**
     * Wraps a single pair: ("id", 5) gives data {"id":5}.
     */
    public static HybridResponse<JSONObject> newSuccessResponseWithKV(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return newSuccessResponse(data);
    }

    public static HybridResponse newFailResponse(int errorCode, String errorMessage) {
        return new HybridResponse(false, String.valueOf(errorCode), errorMessage);
    }

    public static HybridResponse newFailResponse(String errorCode, String errorMessage) {
        return new HybridResponse(false, errorCode, errorMessage);
    }
}
