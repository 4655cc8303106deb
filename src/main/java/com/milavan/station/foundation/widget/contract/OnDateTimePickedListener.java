package com.milavan.station.foundation.widget.contract;

import com.alibaba.fastjson.JSONObject;

/**
 * Gets what the date-time picker picked: startTime, endTime and the result flag.
 */
public interface OnDateTimePickedListener {
    void onDateTimePicked(JSONObject time);
}
