package com.uc.media.plugins.apollo;

import android.content.Context;

import java.io.File;

/**
 * The media player factory handed to UCCore. Apollo players need the native player libraries
 * (libu3player.so and libffmpeg.so) in the player path given to init; without them the factory
 * stays invalid, create hands out no player and pages use the web core's own player.
 */
public class CNApolloMediaPlayerFactoryImpl {
    private boolean mValid;

    public void init(Context context, Object settings, String path) {
        mValid = path != null && new File(path, "libu3player.so").exists() && new File(path, "libffmpeg.so").exists();
    }

    public boolean valid() {
        return mValid;
    }

    public String playerName() {
        return "ApolloMediaPlayer";
    }

    /** No Apollo player can be built here without its native libraries: always null. */
    public Object create(int playerID, Context context, String playerName, boolean sharedController,
                         boolean spdyEnabled, String mediaURI) {
        return null;
    }
}
