/*
 * Callback pair that reports when audio playback starts and when it ends.
 */
package com.milavan.station.foundation.nui;

public interface AudioPlayerCallback {
    public void playOver();

    public void playStart();
}
