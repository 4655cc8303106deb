package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.ImageTicket;

/**
 * PhenixEvent will pass around between {@link IPhenixListener}
 */
public class PhenixEvent {
    protected ImageTicket request;
    /**
     * null until setTag is called. There is one tag per event, replaced by each set.
     */
    String tag;

    public PhenixEvent(ImageTicket request) {
        this.request = request;
    }

    /**
     * get the {@link ImageTicket} this event belongs to
     */
    public ImageTicket getRequest() {
        return request;
    }

    /**
     * attach a tag to this event
     * <br>if tag exist, it will be replace
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * get tag or null if not exist
     */
    public String getTag() {
        return tag;
    }
}
