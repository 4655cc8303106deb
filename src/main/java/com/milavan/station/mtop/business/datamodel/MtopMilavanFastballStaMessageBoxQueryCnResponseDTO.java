/*
 * Holds a message box query response in four public fields that callers read and write directly,
 * with a toString that prints all of them on one line.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanFastballStaMessageBoxQueryCnResponseDTO
        implements IMTOPDataObject
{
    public String clickValue;
    public String id;
    public List<FastballStaMessageBoxEntity> list;
    public String type;

    @Override
    public String toString()
    {
        // String fields are wrapped in single quotes, so an id of 7 prints as id='7' and a null id
        // prints as id='null'. The list prints through its own toString.
        return "MtopMilavanFastballStaMessageBoxQueryCnResponseDTO{list=" + this.list + ", clickValue='" + this.clickValue + '\'' + ", id='" + this.id + '\'' + ", type='" + this.type + '\'' + '}';
    }
}
