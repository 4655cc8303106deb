/*
 * Carries a success flag, a nullable Boolean result and a patch list, all fixed by the
 * constructor; the setters return the same object so a poster can chain them before posting.
 */
package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.PatchListDTO;

/**
 * Posted on the event bus with the outcome of a mudp update request; unset fields stay null.
 */
public class MudpUpdateResult {
    private boolean success;
    /**
     * Boxed, so it can be null apart from the success flag; unboxing a null here to boolean throws
     * a NullPointerException.
     */
    private Boolean data;
    private PatchListDTO patchListDTO;

    public MudpUpdateResult(boolean success, Boolean data, PatchListDTO patchListDTO) {
        this.success = success;
        this.data = data;
        this.patchListDTO = patchListDTO;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getData() {
        return data;
    }

    public MudpUpdateResult setData(Boolean data) {
        this.data = data;
        return this;
    }

    public PatchListDTO getPatchListDTO() {
        return patchListDTO;
    }

    public MudpUpdateResult setPatchListDTO(PatchListDTO patchListDTO) {
        this.patchListDTO = patchListDTO;
        return this;
    }
}
