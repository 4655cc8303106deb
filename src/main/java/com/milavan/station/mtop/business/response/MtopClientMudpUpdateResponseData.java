/*
 * Holds the update check payload: a flag telling whether an update exists and a PatchListDTO under
 * hotpatch, each read and written through plain accessors.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.PatchListDTO;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopClientMudpUpdateResponseData implements IMTOPDataObject {

    /**
     * Stays false until setHasUpdate is called.
     */
    private boolean hasUpdate;

    private PatchListDTO hotpatch;

    public PatchListDTO getHotpatch() {
        return hotpatch;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setHotpatch(PatchListDTO hotpatch) {
        this.hotpatch = hotpatch;
    }
}
