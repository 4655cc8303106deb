package com.milavan.station.common_business.model;

/**
 * A menu entry of the home and check-in settings; the server fields are
 * {@link com.milavan.station.mtop.business.datamodel.MenuConfigDTO}'s.
 */
public class MenuConfigDTO extends com.milavan.station.mtop.business.datamodel.MenuConfigDTO {

    /** Set on the device for the entry the user has picked; never sent. */
    public boolean localSelected;
}
