package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mtop milavan near auth center query face use status response), filled
 * from its JSON; unset fields stay null.
 */
public class MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData implements IMTOPDataObject {
    /**
     * 1 once the user agreed to the face verification protocol, 0 otherwise.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
