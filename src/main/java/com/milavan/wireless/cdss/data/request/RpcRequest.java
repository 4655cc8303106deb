/*
 * Serializable RPC call description: group, user id, topic and a string payload.
 */
package com.milavan.wireless.cdss.data.request;

import java.io.Serializable;

public class RpcRequest implements Serializable{
    public String group;
    public String user_id;
    public String topic;
    public String data;
}
