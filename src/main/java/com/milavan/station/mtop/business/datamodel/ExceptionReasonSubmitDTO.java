/*
 * Result summary that holds success and fail counts as Strings, plus one BeanOperateKeyResultList
 * per operation key with its code, message and success flag.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExceptionReasonSubmitDTO implements IMTOPDataObject {
    public String failCount;
    public List<BeanOperateKeyResultList> operateKeyResultList;
    public String successCount;

    public static class BeanOperateKeyResultList {
        public String code;
        public String message;
        public String operationKey;
        public boolean success;
    }
}
