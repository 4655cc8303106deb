/*
 * Holds a no-op hook: applyCallback ignores both its callback and its silence flag.
 */
package app.util;

import androidx.camera.video.internal.audio.AudioStream;

public final class AudioStreamHelper {

    // 默认不做处理
    public static void applyCallback(AudioStream.AudioStreamCallback callback, boolean sendDefaultBufferOnSilence) {
    }
}
