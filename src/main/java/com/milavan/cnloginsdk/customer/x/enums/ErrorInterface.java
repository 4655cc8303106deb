package com.milavan.cnloginsdk.customer.x.enums;

/**
 * An error with a code and a message, as copied into ResponseResult.failure.
 */
public interface ErrorInterface {
    String getErrorCode();

    String getErrorMessage();
}
