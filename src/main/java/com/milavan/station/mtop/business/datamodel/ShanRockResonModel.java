/*
 * Carries four lookup collections as an MTOP data object: string consult types,
 * ShamRockReturnOperation entries, return reason strings, and voucher type strings keyed by
 * integer codes. Getters and setters pass references straight through, with no null checks or
 * copies.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanRockResonModel implements IMTOPDataObject {
    /**
     * Declared as LinkedHashMap rather than Map, so callers get an insertion-ordered map.
     */
    private LinkedHashMap<String, String> consultType;
    private List<ShamRockReturnOperation> operation;
    private List<String> returnReasonType;
    private Map<Integer, String> voucherType;

    public LinkedHashMap<String, String> getConsultType() {
        return this.consultType;
    }

    public List<ShamRockReturnOperation> getOperation() {
        return this.operation;
    }

    public List<String> getReturnReasonType() {
        return this.returnReasonType;
    }

    public Map<Integer, String> getVoucherType() {
        return this.voucherType;
    }

    public void setConsultType(LinkedHashMap<String, String> consultType) {
        this.consultType = consultType;
    }

    public void setOperation(List<ShamRockReturnOperation> operation) {
        this.operation = operation;
    }

    public void setReturnReasonType(List<String> returnReasonType) {
        this.returnReasonType = returnReasonType;
    }

    public void setVoucherType(Map<Integer, String> voucherType) {
        this.voucherType = voucherType;
    }
}
