/*
 * A BaseResult subclass that keeps its own copy of the success flag and returns it from isSuccess.
 */
package app.util;

import com.milavan.station.event.BaseResult;

public class SuccessResult extends BaseResult {
    private boolean success;

    public SuccessResult(boolean success) {
        super(success);
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return this.success;
    }
}
