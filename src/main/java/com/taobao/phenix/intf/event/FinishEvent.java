/*
 * Event adding no data to PhenixEvent; only its type differs.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.ImageTicket;

public class FinishEvent extends PhenixEvent {
    public FinishEvent(ImageTicket request) {
        super(request);
    }
}
