/*
 * Wraps a single message box count as a boxed Long, which is null when absent.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanFastballStaMessageBoxCountCnResponseDTO implements IMTOPDataObject {
    public Long count;

    public MtopMilavanFastballStaMessageBoxCountCnResponseDTO() {
    }
}
