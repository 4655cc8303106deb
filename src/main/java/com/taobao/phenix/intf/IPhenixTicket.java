package com.taobao.phenix.intf;

/**
 * This interface is for 
 * 1. client to cancel a loading task
 * 2. client to get the internal status
 */
public interface IPhenixTicket {
    // if reference to the same url
    public boolean theSame(String url);
    // cancel the loading task
    public boolean cancel();
}
