/*
 * BaseData whose content body is typed as RpcEntity; it adds nothing else.
 */
package com.milavan.wireless.cdss.data.response;

public class RpcResponse extends BaseData<RpcEntity> {
}
