/*
 * Bundles the floating-message, message-box and count responses in one object; each field may be
 * null on its own, so check each before use.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanFastballStaMessageBoxMergeResponseDTO implements IMTOPDataObject {
    public MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO floatingResponses;
    public MtopMilavanFastballStaMessageBoxQueryCnResponseDTO messageBoxResponse;
    public MtopMilavanFastballStaMessageBoxCountCnResponseDTO messageCount;

    public MtopMilavanFastballStaMessageBoxMergeResponseDTO() {
    }
}
