/*
 * One action in a complaint's history: when it was created, who acted, a memo and a list of
 * attachment paths; MBStationComplainOrderDTO keeps a list of these in actionDTOs.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.Date;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbstation complain action), filled from its JSON; unset fields stay
 * null.
 */
public class MBStationComplainActionDTO implements IMTOPDataObject {
    /**
     * gmtCreate is a java.util.Date, a mutable object stored and returned by reference, unlike the
     * string time fields of MBPSOrderResponse.
     */
    private Date gmtCreate;
    private String actorNick;
    private String memo;
    /**
     * List of path strings, null when absent, so check before iterating.
     */
    private List<String> grantedAttachPath;

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getActorNick() {
        return actorNick;
    }

    public void setActorNick(String actorNick) {
        this.actorNick = actorNick;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<String> getGrantedAttachPath() {
        return grantedAttachPath;
    }

    public void setGrantedAttachPath(List<String> grantedAttachPath) {
        this.grantedAttachPath = grantedAttachPath;
    }
}
