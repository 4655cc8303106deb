// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): the video capturer type.
package org.webrtc;

public interface VideoCapturer {
    void dispose();
}
