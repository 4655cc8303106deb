package com.milavan.station.mtop.business.datamodel;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbfeed back), filled from its JSON; unset fields stay null. One
 * feedback the station sent: its text and when it was sent.
 */
public class MBFeedBackDTO implements IMTOPDataObject {
    private String content;
    private Date date;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
