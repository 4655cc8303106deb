/*
 * A generic JSON response envelope with a success flag, an error code and message, typed data and
 * an action name. Each static factory sets action to NONE through setAction. message and uri stay
 * null unless a caller sets them.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import com.milavan.cnloginsdk.customer.x.enums.ActionEnum;
import com.milavan.cnloginsdk.customer.x.enums.ErrorInterface;

import lombok.Data;

/**
 * 通用json格式返回类
 */
@Data
public class ResponseResult<T> {

    private boolean success;

    private String errorCode;

    private String errorMessage;

    private T data;

    private String action;

    private String message;

    private String uri;

    /**
     * Stores the name of the ActionEnum constant resolved from the input, so action holds an enum
     * constant name rather than the raw string passed in.
     */
    public void setAction(String action) {
        this.action = ActionEnum.getEnumOrDefaultAction(action).name();
    }

    public static <T> ResponseResult<T> success(T result) {
        ResponseResult<T> responseResult = new ResponseResult<>();
        responseResult.setSuccess(true);
        responseResult.setData(result);
        responseResult.setAction(ActionEnum.NONE.name());
        return responseResult;
    }

    public static <T> ResponseResult<T> failure(String errorCode, String errorMessage) {
        ResponseResult<T> responseResult = new ResponseResult<T>();
        responseResult.setSuccess(false);
        responseResult.setErrorCode(errorCode);
        responseResult.setErrorMessage(errorMessage);
        responseResult.setAction(ActionEnum.NONE.name());
        return responseResult;
    }

    /**
     * Copies code and message from the ErrorInterface, and data stays null.
     */
    public static <T> ResponseResult<T> failure(ErrorInterface errorInterface) {
        ResponseResult<T> responseResult = new ResponseResult<T>();
        responseResult.setSuccess(false);
        responseResult.setErrorCode(errorInterface.getErrorCode());
        responseResult.setErrorMessage(errorInterface.getErrorMessage());
        responseResult.setAction(ActionEnum.NONE.name());
        return responseResult;
    }
}
