/*
 * Extends the common mail query data with a selectable flag and a list of operations.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.OperationDTO;

import java.util.ArrayList;
import java.util.List;

public class MultiPkgQueryData extends MBNewCommonMailQueryData {
    private boolean canSelect;
    /**
     * Starts as an empty list, so getOperation returns a non-null list unless setOperation is
     * given null.
     */
    private List<OperationDTO> operation = new ArrayList<>();

    public MultiPkgQueryData() {
    }

    public List<OperationDTO> getOperation() {
        return this.operation;
    }

    public boolean isCanSelect() {
        return this.canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setOperation(List<OperationDTO> operation) {
        this.operation = operation;
    }
}
