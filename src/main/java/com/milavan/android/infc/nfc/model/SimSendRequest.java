/*
 * Request for the annotated batch open post API, carrying data, a token and the cabinet number.
 */
package com.milavan.android.infc.nfc.model;

import com.milavan.android.infc.network.model.Mtop;

@Mtop(apiName = "mtop.milavan.cabinet.service.center.bacth.open.post", apiVersion = "1.0")
public class SimSendRequest{

    public String data;
    public String token;
    public String cabinetNo;
}
