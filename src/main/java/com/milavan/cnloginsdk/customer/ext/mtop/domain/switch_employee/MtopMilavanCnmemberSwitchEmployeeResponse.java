/*
 * Typed response for the switch-employee call. getData overrides BaseOutDo to return the payload
 * object held in data, which stays null until setData is called.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.switch_employee;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberSwitchEmployeeResponse extends BaseOutDo {
    private MtopMilavanCnmemberSwitchEmployeeResponseData data;

    public void setData(MtopMilavanCnmemberSwitchEmployeeResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanCnmemberSwitchEmployeeResponseData getData() {
        return data;
    }
}
