/*
 * Holds a list of per-key outcomes, each pairing an operation key with a success value and a
 * message, all kept as plain strings; the outer object only carries the list and does no lookup or
 * aggregation over it.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbnew common mail change status response), filled from its JSON; unset
 * fields stay null.
 */
public class MBNewCommonMailChangeStatusResponseData implements IMTOPDataObject {
    /**
     * Null when the answer carried no list, so check before iterating; the setter stores the
     * reference it is given, and the getter returns that same list, so changes made through either
     * one are seen by both.
     */
    private List<OperateKeyResult> operateKeyResultList;

    public List<OperateKeyResult> getOperateKeyResultList() {
        return operateKeyResultList;
    }

    public void setOperateKeyResultList(List<OperateKeyResult> operateKeyResultList) {
        this.operateKeyResultList = operateKeyResultList;
    }

    /**
     * The outcome for one operation key.
     */
    public static class OperateKeyResult implements IMTOPDataObject {
        /**
         * success is a String, not a boolean, so a check has to compare its text, and null means
         * it was absent.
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
