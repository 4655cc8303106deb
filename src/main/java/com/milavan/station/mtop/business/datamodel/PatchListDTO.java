package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class PatchListDTO implements IMTOPDataObject {
    private List<Object> patches;

    public List<Object> getPatches() {
        return patches;
    }

    public void setPatches(List<Object> patches) {
        this.patches = patches;
    }
}
