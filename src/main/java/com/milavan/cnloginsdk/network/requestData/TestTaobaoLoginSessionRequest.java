/*
 * Request data object for a bill charge URL query, carrying a bill id and a return URL.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Lombok generates the accessors, equals, hashCode and toString.
 */
@Data
public class TestTaobaoLoginSessionRequest extends MtopCNBaseData implements IMTOPDataObject {

    public String API_NAME = "mtop.milavan.station.poststation.settle.queryServicBillChargeUrl";
    private Long billId;
    private String returnUrl;

}
