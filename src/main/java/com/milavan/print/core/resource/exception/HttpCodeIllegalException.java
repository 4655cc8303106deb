/*
 * Checked IOException for an unexpected HTTP status code; it keeps the code, a description and a
 * ready-made hint.
 */
package com.milavan.print.core.resource.exception;

import java.io.IOException;

public class HttpCodeIllegalException extends IOException {
    final int code;
    final String describe;
    final String tip;
    public HttpCodeIllegalException(int code, String describe){
        this.code=code;
        this.describe=describe;
        // The hint holds the code and a reference link. The superclass gets no message, so the
        // details are only in these fields.
        this.tip ="http 状态码异常，状态码"+code+"，详情见 https://developer.mozilla.org/en-US/docs/Web/HTTP/Status#client_error_responses";
    }
}
