package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (station complain biz type), filled from its JSON; unset fields stay
 * null.
 */
public class StationComplainBizType implements IMTOPDataObject {
    private String help;

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }
}
