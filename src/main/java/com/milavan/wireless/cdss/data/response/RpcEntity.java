/*
 * Serializable RPC result: success flag, error code and message, string payload, and user and
 * device ids.
 */
package com.milavan.wireless.cdss.data.response;

import java.io.Serializable;

public class RpcEntity implements Serializable{
    public boolean is_success;
    public String error_code;
    public String error_msg;
    public String data;
    public String user_id;
    public String device_id;
}
