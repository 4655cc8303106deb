/*
 * Describes one peripheral device row with an index code, a show-action flag, a name and a
 * description, each only stored and returned.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (peripheral devices), filled from its JSON; unset fields stay null.
 */
public class PeripheralDevicesDTO implements IMTOPDataObject {
    private String indexCode;
    /**
     * showAction is a boxed Boolean exposed as isShowAction, which returns null when unset, so a
     * condition should use Boolean.TRUE.equals rather than unboxing it.
     */
    private Boolean showAction;
    private String name;
    private String description;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public Boolean isShowAction() {
        return showAction;
    }

    public void setShowAction(Boolean showAction) {
        this.showAction = showAction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
