package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a mail query request; unset fields stay null.
 */
public class MailQueryEvent extends MtopResultEvent {
    private List<MBNewCommonMailQueryData> data;
    private Object message;

    public MailQueryEvent(boolean success, List<MBNewCommonMailQueryData> data) {
        super(success, data);
        this.data = data;
    }

    public List<MBNewCommonMailQueryData> getData() {
        return data;
    }

    public String getMessage() {
        return getMsgInfo();
    }
}
