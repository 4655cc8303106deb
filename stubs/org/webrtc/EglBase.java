// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): an EGL holder; no EGL context is made, as no
// frames are drawn here.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return new Context() {
        };
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
