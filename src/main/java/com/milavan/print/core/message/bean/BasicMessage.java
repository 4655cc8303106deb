/*
 * Mutable holder for a message's command, request ID and version strings, each null until set. The
 * fields are package-private, so classes in this package can also set them directly.
 */
package com.milavan.print.core.message.bean;

public  class BasicMessage {
    String cmd;
    String requestID;
    String version;

    public String getCmd() {
        return cmd;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getVersion() {
        return version;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
