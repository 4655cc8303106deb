package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendHomeSignUpByInstanceIdListResultDTO implements IMTOPDataObject {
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

    public static class BeanResult implements IMTOPDataObject {
        private Object success;
        private String operationKey;
        private String message;

        public Object getSuccess() {
            return success;
        }

        public void setSuccess(Object success) {
            this.success = success;
        }

        public String getOperationKey() {
            return operationKey;
        }

        public void setOperationKey(String operationKey) {
            this.operationKey = operationKey;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
