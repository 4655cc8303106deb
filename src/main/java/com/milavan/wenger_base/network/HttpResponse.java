/*
 * Result of one MTOP call. isSuccess stays false unless the API reports success; code and msg hold
 * the MTOP return values; data holds the parsed body or null. Error carries just a code and
 * message for failure callbacks.
 */
package com.milavan.wenger_base.network;

public class HttpResponse<T> {

  public boolean isSuccess = false;
  public String code;
  public String msg;
  public T data;

  public static class Error {

    public String code;
    public String msg;

    public Error() {
    }

    public Error(String code, String msg) {
      this.code = code;
      this.msg = msg;
    }
  }

  @Override
  public String toString() {
    return "HttpResponse{" +
        "isSuccess=" + isSuccess +
        ", code='" + code + '\'' +
        ", msg='" + msg + '\'' +
        ", data=" + data +
        '}';
  }
}
