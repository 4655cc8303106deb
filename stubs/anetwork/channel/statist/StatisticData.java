// Stand-in for the ANet SDK's per-request statistics record.
package anetwork.channel.statist;

import java.io.Serializable;

import anetwork.channel.entity.ConnTypeEnum;

public class StatisticData implements Serializable {
    /** Time of the call in milliseconds. */
    public long oneWayTime_AEngine;
    /** Bytes received. */
    public long totalSize;
    /** Whether the request got an answer. */
    public boolean isRequestSuccess;
    /** The connection type the request went over. */
    public ConnTypeEnum connType;
}
