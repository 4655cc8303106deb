// Stand-in for the video-monitor stream client (RTSP over the platform's media gateway): it
// turns a live or playback request into the stream address that the player opens. The address
// form is this stand-in's own: rtsp://<gateway ip>:<port>/<kind>/<camera or record>?<params>.
package com.hik.mcrsdk.rtsp;

public class RtspClient {

    private static final RtspClient INSTANCE = new RtspClient();

    public static RtspClient getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the gateway address is missing.
     */
    public String generateLiveUrl(LiveInfo info) {
        if (info == null || info.getMagIp() == null) {
            return null;
        }
        return "rtsp://" + info.getMagIp() + ":" + info.getMagPort() + "/live/" + info.getCameraIndexCode()
                + "?streamtype=" + info.getStreamType()
                + "&transcode=" + (info.isbTranscode() ? 1 : 0)
                + "&internet=" + info.getIsInternet()
                + "&token=" + (info.getToken() == null ? "" : info.getToken());
    }

    /**
     * Null when the gateway address or the record address is missing.
     */
    public String generatePlaybackUrl(PlaybackInfo info) {
        if (info == null || info.getMagIp() == null || info.getPlaybackUrl() == null) {
            return null;
        }
        return "rtsp://" + info.getMagIp() + ":" + info.getMagPort() + "/playback?url="
                + info.getPlaybackUrl()
                + "&token=" + (info.getToken() == null ? "" : info.getToken());
    }
}
