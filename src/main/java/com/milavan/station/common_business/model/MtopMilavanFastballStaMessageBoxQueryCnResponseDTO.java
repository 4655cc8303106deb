/*
 * Holds a list of message box entities together with click value, id and type strings.
 */
package com.milavan.station.common_business.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanFastballStaMessageBoxQueryCnResponseDTO implements IMTOPDataObject {
    public List<FastballStaMessageBoxEntity> list;
    public String clickValue;
    public String id;
    public String type;

    public MtopMilavanFastballStaMessageBoxQueryCnResponseDTO() {
    }

    @Override
    public String toString() {
        return "MtopMilavanFastballStaMessageBoxQueryCnResponseDTO{list=" + this.list + ", clickValue='" + this.clickValue + '\'' + ", id='" + this.id + '\'' + ", type='" + this.type + '\'' + '}';
    }
}
