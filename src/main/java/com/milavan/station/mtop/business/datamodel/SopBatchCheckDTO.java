/*
 * Batch check result with success and fail counts held as Strings and one result per operation
 * key, each with a block flag and message.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SopBatchCheckDTO implements IMTOPDataObject {
    public String failCount;
    public List<BeanOperateKeyResult> operateKeyResultList;
    public String successCount;

    public static class BeanOperateKeyResult {
        public boolean isBlock;
        public String message;
        public String operationKey;
    }
}
