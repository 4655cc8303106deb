package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendHomeSignUpResultDTO implements IMTOPDataObject {
    private Integer successCount;
    private Integer failCount;
    private List<Object> operateKeyResultList;

    public Integer getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(Integer successCount) {
        this.successCount = successCount;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public void setFailCount(Integer failCount) {
        this.failCount = failCount;
    }

    public List<Object> getOperateKeyResultList() {
        return operateKeyResultList;
    }

    public void setOperateKeyResultList(List<Object> operateKeyResultList) {
        this.operateKeyResultList = operateKeyResultList;
    }
}
