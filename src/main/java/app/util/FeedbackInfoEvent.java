package app.util;

import com.milavan.station.common_business.model.MBPostFeedBackInfoMtop;
import com.milavan.station.event.BaseResult;

/**
 * Result of the order exception feedback query; a system error is kept as the flag.
 */
public class FeedbackInfoEvent extends BaseResult {
    private final MBPostFeedBackInfoMtop feedbackInfo;

    public FeedbackInfoEvent(boolean success, MBPostFeedBackInfoMtop feedbackInfo) {
        super(success);
        this.feedbackInfo = feedbackInfo;
    }

    public MBPostFeedBackInfoMtop getFeedbackInfo() {
        return feedbackInfo;
    }

    public boolean isSystemError() {
        return isFlag();
    }
}
