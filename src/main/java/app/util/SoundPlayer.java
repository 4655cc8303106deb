/*
 * Plays the standard key-press sound effect through the shared application context, using the
 * single instance.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Plays the system key click, as the soft keyboards do on each key.
 */
public class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public void play() {
        Context context = ContextHolder.getInstance().getContext();
        // If no context is registered yet, the click is skipped silently rather than failing.
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }
}
