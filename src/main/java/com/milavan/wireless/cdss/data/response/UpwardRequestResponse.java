/*
 * Response for an upward request: a topic plus per-row outcomes. The list is created by the
 * constructor and never reassigned, so getDataRows does not return null, and rows are added to it
 * in place.
 */
package com.milavan.wireless.cdss.data.response;

import java.util.ArrayList;
import java.util.List;

public class UpwardRequestResponse extends Response {
    public String topic;
    private List<UpwardRequestResponseDataRow> dataRows;

    public UpwardRequestResponse() {
        dataRows = new ArrayList<UpwardRequestResponseDataRow>();
    }

    public List<UpwardRequestResponseDataRow> getDataRows() {
        return dataRows;
    }

    /**
     * Prints only topic and rows, not the inherited header or ids.
     */
    @Override
    public String toString() {
        return "UpwardRequestResponse{" +
            "topic='" + topic + '\'' +
            ", dataRows=" + dataRows +
            '}';
    }
}
