/*
 * Abstract half-duplex request channel; subclasses implement a setter that attaches an
 * RpcChannelProcessor.
 */
package com.milavan.wireless.cdss.core.channel.rpc;

import com.milavan.wireless.cdss.core.channel.AbstractChannel;

public abstract class RpcChannel extends AbstractChannel {

    public abstract void setRpcChannelProcessor(RpcChannelProcessor rpcChannelProcessor);
}
