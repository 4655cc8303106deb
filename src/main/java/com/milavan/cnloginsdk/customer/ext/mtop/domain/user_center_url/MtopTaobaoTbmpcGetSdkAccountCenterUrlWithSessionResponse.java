package com.milavan.cnloginsdk.customer.ext.mtop.domain.user_center_url;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the account-center URL call. getData narrows BaseOutDo's return to the
 * payload class, and the payload is null until setData stores it.
 */
public class MtopTaobaoTbmpcGetSdkAccountCenterUrlWithSessionResponse extends BaseOutDo {
    private MtopTaobaoTbmpcGetSdkAccountCenterUrlWithSessionResponseData data;

    public void setData(MtopTaobaoTbmpcGetSdkAccountCenterUrlWithSessionResponseData data) {
        this.data = data;
    }

    @Override
    public MtopTaobaoTbmpcGetSdkAccountCenterUrlWithSessionResponseData getData() {
        return data;
    }
}
