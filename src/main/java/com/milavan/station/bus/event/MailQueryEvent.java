package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import java.util.List;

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

    public Object getMessage() {
        return message;
    }
}
