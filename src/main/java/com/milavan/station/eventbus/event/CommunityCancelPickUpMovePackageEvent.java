/*
 * Carries the success flag, an UnpickupTaskOutBoundDTO and an int requestCode. Both extra fields
 * also have setters, so a receiver can change them after construction; the requestCode is stored
 * and returned as given, without being checked.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;

public class CommunityCancelPickUpMovePackageEvent extends BaseEvent {
    private UnpickupTaskOutBoundDTO unpickupTaskOutBoundDTO;
    private int requestCode;

    public UnpickupTaskOutBoundDTO getUnpickupTaskOutBoundDTO() {
        return unpickupTaskOutBoundDTO;
    }

    public void setUnpickupTaskOutBoundDTO(UnpickupTaskOutBoundDTO unpickupTaskOutBoundDTO) {
        this.unpickupTaskOutBoundDTO = unpickupTaskOutBoundDTO;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public CommunityCancelPickUpMovePackageEvent(boolean isSuccess, UnpickupTaskOutBoundDTO unpickupTaskOutBoundDTO, int requestCode) {
        super(isSuccess);
        this.unpickupTaskOutBoundDTO = unpickupTaskOutBoundDTO;
        this.requestCode = requestCode;
    }
}
