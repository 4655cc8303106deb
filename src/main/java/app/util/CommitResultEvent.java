package app.util;

import com.milavan.station.event.BaseResult;

/**
 * Result of committing an order exception feedback; a system error is kept as the flag.
 */
public class CommitResultEvent extends BaseResult {
    private final boolean commitResult;

    public CommitResultEvent(boolean success, Boolean commitResult) {
        super(success);
        this.commitResult = Boolean.TRUE.equals(commitResult);
    }

    public boolean getCommitResult() {
        return commitResult;
    }

    public boolean isSystemError() {
        return isFlag();
    }
}
