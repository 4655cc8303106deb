/*
 * Typed response for the member-side avatar STS token call. getData returns its own payload type,
 * which is null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.getUrl;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberAvatarStstokenResponse extends BaseOutDo {

    private MtopMilavanCnmemberAvatarStstokenResponseData data;

    public void setData(MtopMilavanCnmemberAvatarStstokenResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberAvatarStstokenResponseData getData() {
        return this.data;
    }

}
