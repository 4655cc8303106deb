package com.milavan.wenger_core.configure;

/**
 * The monitoring thresholds of a device. The defaults hold until a configuration (saved JSON or
 * {@link ConfigureCenter#setConfigure}) replaces them.
 */
public class ConfigureItem {
    /** Consecutive camera call failures before a fault is reported. */
    public int cameraCallFailureFrequency = 3;
    /** Consecutive face detection failures before a fault is reported. */
    public int cameraFaceDetectionFrequency = 3;
    /** Free disk space (MB) at or below which a fault is reported. */
    public long diskSpaceAlarmThreshold = 500;
    /** Average memory use (percent) above which a fault is reported. */
    public double memoryUseAlarmThreshold = 90;
    /** Network traffic (MB) per 12 hours above which a fault is reported. */
    public long networkFlowAlarmThreshold = 1024;
    /** Signal (dBm) below which a reading counts as weak. */
    public int weakSignalAlarmThreshold = -105;
}
