/*
 * Fixed user error codes with Chinese messages, which LoginError copies. The setters change the
 * single shared constant for the whole process and return it for chaining.
 */
package com.milavan.sdk.user;

@SuppressWarnings("unused")
public enum ErrorEnum {

    UserInfoMissed(1, "缺少用户信息"),
    UserUpdateFailure(2, "更新用户信息失败"),
    UserMobileWrong(3, "手机号格式错误");


    private int    code;
    private String message;

    ErrorEnum(int code, String messsage) {
        this.code = code;
        this.message = messsage;
    }

    public int getCode() {
        return code;
    }

    public ErrorEnum setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ErrorEnum setMessage(String message) {
        this.message = message;
        return this;
    }
}
