/*
 * Holds the outcome of a batch sign-up: a success count, a failure count and one BeanResult per
 * operation key in the batch. The gateway SDK fills it through the setters from the answer's JSON.
 * The two counts and the list are stored on their own, so callers read each separately.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (send home sign up by instance id list result), filled from its JSON;
 * unset fields stay null.
 */
public class SendHomeSignUpByInstanceIdListResultDTO implements IMTOPDataObject {
    /**
     * Boxed Integer, so null means the answer carried no count, and unboxing a null into an int
     * throws.
     */
    private Integer successCount;
    private Integer failCount;
    /**
     * Null when the answer has no list; each element is a nested BeanResult.
     */
    private List<BeanResult> operateKeyResultList;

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

    public List<BeanResult> getOperateKeyResultList() {
        return operateKeyResultList;
    }

    public void setOperateKeyResultList(List<BeanResult> operateKeyResultList) {
        this.operateKeyResultList = operateKeyResultList;
    }

    /**
     * The outcome for one parcel of the batch.
     */
    public static class BeanResult implements IMTOPDataObject {
        /**
         * Kept as text rather than a boolean, so callers compare the string instead of testing a
         * flag.
         */
        private String success;
        private String operationKey;
        private String message;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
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
