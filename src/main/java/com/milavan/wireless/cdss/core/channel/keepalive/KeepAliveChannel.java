/*
 * Abstract persistent-connection channel type; subclasses must implement a setter that attaches a
 * KeepAliveChannelProcessor.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

import com.milavan.wireless.cdss.core.channel.AbstractChannel;

public abstract class KeepAliveChannel extends AbstractChannel {

    public abstract void setKeepAliveChannelProcessor(KeepAliveChannelProcessor keepAliveChannelProcessor);

}
