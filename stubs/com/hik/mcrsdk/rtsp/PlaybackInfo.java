// Stand-in for the video-monitor stream client: what a record playback asks for.
package com.hik.mcrsdk.rtsp;

public class PlaybackInfo {
    private String magIp;
    private int magPort;
    private String playbackUrl;
    private String token;

    public String getMagIp() {
        return magIp;
    }

    public void setMagIp(String magIp) {
        this.magIp = magIp;
    }

    public int getMagPort() {
        return magPort;
    }

    public void setMagPort(int magPort) {
        this.magPort = magPort;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
