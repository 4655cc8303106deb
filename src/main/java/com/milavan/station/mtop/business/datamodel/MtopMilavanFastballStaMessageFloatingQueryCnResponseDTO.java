/*
 * Holds a floating-message query response as three public fields: an entity list, a scroll id and
 * a boxed total count, with a one-line toString.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO
        implements IMTOPDataObject
{
    public List<FastballStaMessageFloatingEntity> list;
    public String scrollId;
    public Long totalCount;

    @Override
    public String toString()
    {
        // Only scrollId is quoted, while totalCount prints bare, for example totalCount=12, or
        // totalCount=null when unset.
        return "MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO{list=" + this.list + ", scrollId='" + this.scrollId + '\'' + ", totalCount=" + this.totalCount + '}';
    }
}
