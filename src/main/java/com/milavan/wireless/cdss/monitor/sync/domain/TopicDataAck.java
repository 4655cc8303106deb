package com.milavan.wireless.cdss.monitor.sync.domain;

import java.util.List;

/**
 * Acknowledgement of one synced batch, sent as JSON: t the topic, u the user, r the rows.
 */
public class TopicDataAck {
    public String t;
    public String u;
    public List<UUIDDataAck> r;
}
