/*
 * Public fields holding an Mtop API name, a version and two flags that are off by default.
 */
package com.milavan.wireless.media.rpc.request;

/**
 * Mtop请求对应实体类
 */

public class BaseRpcRequest {

  public String API_NAME;
  public String VERSION;
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;

}
