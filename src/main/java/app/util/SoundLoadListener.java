package app.util;

import android.media.SoundPool;

/**
 * Told when SoundPoolManager has loaded a sound.
 */
public interface SoundLoadListener {
    void onLoadComplete(SoundPool soundPool, int sampleId, int status);
}
