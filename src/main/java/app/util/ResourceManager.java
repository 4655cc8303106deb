package app.util;

import com.milavan.station.foundation.nui.TtsBasicPlayer;

/**
 * What the check-in screen leaves playing when it closes: clear() stops the spoken prompt and
 * drops the ones still queued.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        TtsBasicPlayer.getInstance().stop();
    }
}
