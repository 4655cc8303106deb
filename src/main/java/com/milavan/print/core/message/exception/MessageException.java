package com.milavan.print.core.message.exception;

import com.milavan.print.base.exception.ErrorCode;

import app.util.ExceptionErrorCodes;

public class MessageException extends RuntimeException {
    final ErrorCode errorCode;
    final String message;

    public MessageException(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }


    /**
     * 将任意异常转换为 MessageException 或其子类，降级设置 ErrorCode
     *
     * @param t 需要翻译的异常
     * @return 翻译后的异常
     */
    public static MessageException exact(Throwable t) {
        // A null throwable is reported as success, not as an error.
        if (t == null)
            return new MessageException(ErrorCode.NoError, "success");

        // Walks the cause chain from the outside in and stops at the first exception that is or
        // maps to a MessageException. Every throwable in the chain, including the innermost
        // cause, is looked up. The message always comes from the outermost throwable.
        Throwable ptr = t;
        while (ptr != null) {
            ErrorCode errorCode = ExceptionErrorCodes.errorCodeOf(ptr.getClass());
            if (errorCode != null) {
                ptr = new MessageException(errorCode, t.getMessage());
            }

            if (ptr instanceof MessageException)
                break;

            ptr = ptr.getCause();
        }

        return ptr instanceof MessageException ? (MessageException) ptr : new MessageException(ErrorCode.DEFAULT, t.getMessage());
    }

    @Override
    public String getMessage() {
        // The message is kept in this class because the super constructor is not given it.
        return message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
