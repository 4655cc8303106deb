package com.milavan.wireless.locus;

/**
 * How locations are taken (LocationParams); parcelled by ordinal, so the order is fixed.
 */
public enum LocationMode {
    /** Network only (Wi-Fi and cell), lowest power. */
    Battery_Saving,
    /** Network and GPS, best result first. */
    High_Accuracy,
    /** GPS only, no network needed. */
    Device_Sensors
}
