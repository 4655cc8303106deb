// Stand-in for the WebRTC Android library (the old API level this video call code was built
// against is not served by any registry): a capturer that plays a video file in place of a
// camera; the file must exist.
package org.webrtc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileVideoCapturer implements VideoCapturer {
    private final File file;

    public FileVideoCapturer(String inputFile) throws IOException {
        file = new File(inputFile);
        if (!file.isFile()) {
            throw new FileNotFoundException(inputFile);
        }
    }

    @Override
    public void dispose() {
    }
}
