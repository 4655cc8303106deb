/*
 * Wraps a list of SpayStaExpressRelationDTO entries in an event built on BaseEvent, with the flag
 * isSticky passed to the base constructor.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.taobao.verify.Verifier;

import java.util.List;

public class SpayStaExpressListEvent extends BaseEvent {

    private List<SpayStaExpressRelationDTO> data;

    /**
     * The list reference is kept without copying, so getData returns the very list the sender
     * passed, null included.
     */
    public SpayStaExpressListEvent(boolean isSticky, List<SpayStaExpressRelationDTO> data) {
        super(isSticky);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.data = data;
    }

    public List<SpayStaExpressRelationDTO> getData() {
        return data;
    }

}
