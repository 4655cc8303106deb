package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (patch list), filled from its JSON; unset fields stay null.
 */
public class PatchListDTO implements IMTOPDataObject {
    private List<Object> patches;

    public List<Object> getPatches() {
        return patches;
    }

    public void setPatches(List<Object> patches) {
        this.patches = patches;
    }
}
