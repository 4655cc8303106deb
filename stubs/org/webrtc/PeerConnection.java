// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): the peer connection's ICE server entry.
package org.webrtc;

public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "]";
        }
    }
}
