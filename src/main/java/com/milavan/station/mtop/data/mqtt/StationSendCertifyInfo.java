package com.milavan.station.mtop.data.mqtt;

import java.io.Serializable;

/**
 * The station-send certification push (MQTT): which event happened (eventCode) for which task.
 */
public class StationSendCertifyInfo implements Serializable {
    private String eventCode;
    private String taskCode;

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }
}
