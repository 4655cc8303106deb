package com.milavan.cabinet.push;

/**
 * What an observer answers to a pushed action: success, a code, a message and data. The answer is
 * sent back to the platform as the reply to the push.
 */
public class PushActionRequest<T> {

    protected boolean success = true;

    protected String code = "0";

    protected String message = "success";

    protected T data;

    protected PushActionRequest() {
    }

    /** A plain successful answer without data. */
    public static <T> PushActionRequest<T> successInstance() {
        return new PushActionRequest<T>();
    }

    /** A failed answer with the given code and message. */
    public static <T> PushActionRequest<T> failInstance(String code, String message) {
        PushActionRequest<T> request = new PushActionRequest<T>();
        request.success = false;
        request.code = code;
        request.message = message;
        return request;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success=" + success + ", code='" + code + "', message='"
                + message + "', data=" + data + "}";
    }

    /** Builds an answer; each kind of answer has its own builder. */
    public abstract static class Builder {

        public abstract Builder setCode(String code);

        public abstract Builder setMessage(String message);

        public abstract Builder setSuccess(boolean success);

        public abstract PushActionRequest build();
    }
}
