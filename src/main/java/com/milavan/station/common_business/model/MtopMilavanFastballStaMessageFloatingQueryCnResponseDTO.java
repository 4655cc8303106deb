/*
 * Holds floating messages with a scroll id and a boxed total count that may be null.
 */
package com.milavan.station.common_business.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO implements IMTOPDataObject {
    public List<FastballStaMessageFloatingEntity> list;
    public String scrollId;
    public Long totalCount;

    public MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO() {
    }

    @Override
    public String toString() {
        return "MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO{list=" + this.list + ", scrollId='" + this.scrollId + '\'' + ", totalCount=" + this.totalCount + '}';
    }
}
