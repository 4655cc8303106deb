// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): a camera capturer for one named camera. With no
// engine here it delivers no frames; switching moves to the other facing camera.
package org.webrtc;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private String deviceName;
    private final CameraEventsHandler eventsHandler;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        boolean front = enumerator.isFrontFacing(deviceName);
        for (String name : enumerator.getDeviceNames()) {
            if (enumerator.isFrontFacing(name) != front) {
                deviceName = name;
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchDone(!front);
                }
                return;
            }
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchError("No camera to switch to.");
        }
    }

    @Override
    public void dispose() {
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }
}
