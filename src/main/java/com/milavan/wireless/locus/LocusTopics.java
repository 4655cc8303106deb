/*
 * Holds the CDSS topic name that ConfigCenter subscribes to for trail configuration.
 */
package com.milavan.wireless.locus;

public class LocusTopics {

    public static final String TOPIC_TRAIL_CONFIG = "trail_sdk_config";
}
