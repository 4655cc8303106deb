/*
 * Result carrying the success flag through BaseResult, optional count data, and a map of extra
 * values set after construction.
 */
package app.util;

import com.milavan.station.event.BaseResult;
import com.milavan.station.common_business.model.CommonCountToWaitData;

import java.util.Map;

/**
 * 点数提示接口
 *
 */
public class CountToWaitResult extends BaseResult {

    private CommonCountToWaitData data;

    private Map<String, Object> extras;

    public CommonCountToWaitData getData() {
        return data;
    }

    /**
     * This constructor leaves data null, so getData returns null for results built this way.
     */
    public CountToWaitResult(boolean success) {
        super(success);
    }

    public CountToWaitResult(boolean success, CommonCountToWaitData data) {
        super(success);
        this.data = data;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
