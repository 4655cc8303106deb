/*
 * One event for a batch report: its identifier, a free-form params object and its own timestamp,
 * all serialized into the batch request's JSON.
 */
package com.milavan.wenger_apm.reporter;

public class ReporterParams {

    public String identifier;
    public Object params;
    public long timestamp;

    public ReporterParams(String identifier, Object params, long timestamp) {
        this.identifier = identifier;
        this.params = params;
        this.timestamp = timestamp;
    }
}
