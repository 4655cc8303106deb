package com.milavan.station.ui.playback;

import android.view.SurfaceView;

import com.hik.mcrsdk.rtsp.ABS_TIME;

/**
 * What a recorded-video playback needs: the view to show it on, the stream url with the device
 * login, and the period asked for.
 */
public class PlayBackParams {
    public SurfaceView surfaceView;
    public String url;
    public String name;
    public String passwrod;
    public ABS_TIME startTime;
    public ABS_TIME endTime;
}
