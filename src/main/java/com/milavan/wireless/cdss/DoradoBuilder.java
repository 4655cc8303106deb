/*
 * Eager singleton that wires channel implementations. Each setter attaches a fresh processor
 * instance to the given object and returns the same builder, so calls can be chained. Only the
 * keep-alive and RPC channels are stored for later lookup; the receiver gets its processor but is
 * not kept.
 */
package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessorImpl;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.milavan.wireless.cdss.core.channel.rpc.RpcChannel;
import com.milavan.wireless.cdss.core.channel.rpc.RpcChannelProcessorImpl;

/**
 * 基础组件构件，单例模式
 */
public class DoradoBuilder {

    private Channel mKeepAliveChannel;
    private Channel mRpcChannel;

    private static final DoradoBuilder INSTANCE = new DoradoBuilder();

    private DoradoBuilder() {
    }

    public static DoradoBuilder getInstance(){
        return INSTANCE;
    }

    /**
     * 设置接收通道
     * @param receiver 接收通道
     * @return builder
     */
    public DoradoBuilder setKeepAliveChannelReceiver(KeepAliveChannelReceiver receiver) {
        // A null receiver throws NullPointerException here, before anything is changed.
        receiver.setKeepAliveChannelProcessor(new KeepAliveChannelProcessorImpl());

        return INSTANCE;
    }

    /**
     * 设置保活通道
     * @param keepAliveChannel 保活通道
     * @return builder
     */
    public DoradoBuilder setKeepAliveChannel(KeepAliveChannel keepAliveChannel) {
        // The processor is attached before the channel becomes visible through
        // getKeepAliveChannel.
        keepAliveChannel.setKeepAliveChannelProcessor(new KeepAliveChannelProcessorImpl());

        mKeepAliveChannel = keepAliveChannel;

        return INSTANCE;
    }

    /**
     * 设置Rpc通道
     * @param rpcChannel Rpc通道
     * @return builder
     */
    public DoradoBuilder setRpcAliveChannel(RpcChannel rpcChannel) {
        rpcChannel.setRpcChannelProcessor(new RpcChannelProcessorImpl());
        // Replaces any RPC channel set earlier; the previous one keeps its processor but is no
        // longer returned.
        mRpcChannel = rpcChannel;

        return INSTANCE;
    }

    /**
     * Returns null until setKeepAliveChannel has run; the fields carry no synchronization or
     * volatile marker.
     */
    public Channel getKeepAliveChannel() {
        return mKeepAliveChannel;
    }

    public Channel getRpcChannel() {
        return mRpcChannel;
    }
}
