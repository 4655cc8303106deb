/*
 * Generic socket reply: requestId, api and v mirror NFCHttpRequest, type takes the constants
 * below, and isSuccess starts false.
 */
package com.milavan.android.infc.nfc.model;

/**
 * 返回通用属性
 */
public class NFCHttpResponse<T> {

  // 0：是请求返回的消息，1：是主动推送的消息
  public static final int TYPE_REQUEST_MESSAGE = 0;
  public static final int TYPE_PULL_MESSAGE = 1;

  public long requestId;

  public boolean isSuccess = false;
  public String code;
  public String msg;
  public T data;

  public String api;
  public String action;
  public int type;
  public String v;

}
