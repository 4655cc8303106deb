// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): the renderer callback type.
package org.webrtc;

public class VideoRenderer {
    public interface Callbacks {
    }
}
