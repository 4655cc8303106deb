package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendHomeSignUpByInstanceIdListResultDTO implements IMTOPDataObject {
    private Object successCount;
    private Object failCount;
    private Object operateKeyResultList;

    public Object getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(Object successCount) {
        this.successCount = successCount;
    }

    public Object getFailCount() {
        return failCount;
    }

    public void setFailCount(Object failCount) {
        this.failCount = failCount;
    }

    public Object getOperateKeyResultList() {
        return operateKeyResultList;
    }

    public void setOperateKeyResultList(Object operateKeyResultList) {
        this.operateKeyResultList = operateKeyResultList;
    }
}
