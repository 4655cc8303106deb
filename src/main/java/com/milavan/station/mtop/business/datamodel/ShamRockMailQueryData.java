/*
 * Holds mail query data as a subclass of MBNewCommonMailQueryData, adding a list of
 * ShamRockReturnOperation entries and a confirm-before-submit flag that defaults to false. Callers
 * fill it through setters and read it back through getters, with no validation or copying, so the
 * list is kept by reference.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.MBNewCommonMailQueryData;

import java.util.List;

public class ShamRockMailQueryData extends MBNewCommonMailQueryData {
    private long expressId;
    private String expressName;
    private List<ShamRockReturnOperation> operation;
    private boolean needConfirmBeforeSubmit;

    /**
     * Overrides the superclass accessor to return the field declared in this class; the express
     * name accessors do the same.
     */
    @Override
    public long getExpressId() {
        return this.expressId;
    }

    @Override
    public String getExpressName() {
        return this.expressName;
    }

    public List<ShamRockReturnOperation> getOperation() {
        return this.operation;
    }

    public boolean isNeedConfirmBeforeSubmit() {
        return this.needConfirmBeforeSubmit;
    }

    @Override
    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    @Override
    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setNeedConfirmBeforeSubmit(boolean needConfirmBeforeSubmit) {
        this.needConfirmBeforeSubmit = needConfirmBeforeSubmit;
    }

    public void setOperation(List<ShamRockReturnOperation> operation) {
        this.operation = operation;
    }
}
