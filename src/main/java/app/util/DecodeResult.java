/*
 * Immutable result carrying a success flag, a message and a detail. The flag is passed to
 * BaseResult and also kept locally, and isSuccess returns the local copy.
 */
package app.util;

import com.milavan.station.event.BaseResult;

public class DecodeResult extends BaseResult {

    private String message;
    private String detail;
    private boolean success;

    public DecodeResult(boolean success, String message, String detail) {
        super(success);
        this.success = success;
        this.message = message;
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

}
