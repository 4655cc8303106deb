package com.milavan.wenger_apm.blm;

/**
 * One node of a business chain as the BLM monitor reports it: the chain and node, the event
 * code, ids, its context (JSON) and duration, and the device and app it ran on.
 */
public class BLMDataModel {
    public String chainCode;
    public String nodeCode;
    public String nodeEventCode;
    /** 0 for a success or technical event, 1 for a failure. */
    public int nodeEventType;
    public String bizId;
    public String traceId;
    public String bizUniqueId;
    public long chainSequenceId;
    public long nodeSequenceId;
    public String context;
    public String lastNodeContext;
    /** Start time while the node runs; its length in ms once it has ended. */
    public long duration;
    public String timeStamp;
    public String deviceId;
    public String digitalSpaceCode;
    public String appName;
    public String appVersion;
}
