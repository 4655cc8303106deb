// Stand-in for the ANet SDK's per-request statistics record.
package anetwork.channel.statist;

import java.io.Serializable;

public class StatisticData implements Serializable {
    /** Time of the call in milliseconds. */
    public long oneWayTime_AEngine;
    /** Bytes received. */
    public long totalSize;
}
