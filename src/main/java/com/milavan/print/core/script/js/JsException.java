/*
 * Checked failure from script evaluation that carries the script line where it happened and an
 * error message alongside the cause.
 */
package com.milavan.print.core.script.js;

public class JsException extends Exception {

    final int lineNumber;

    final String detail;

    public JsException(int lineNumber, String detail, Exception cause) {
        super(cause);
        this.lineNumber = lineNumber;
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public int getLineNumber() {
        return lineNumber;
    }
}
