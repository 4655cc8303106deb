package com.uc.media.plugins.apollo;

import android.content.Context;
import android.net.Uri;

import com.UCMobile.Apollo.Apollo;
import com.UCMobile.Apollo.Global;
import com.uc.media.plugins.apollo.support.PlayerConfig;
import com.uc.media.plugins.apollo.support.SettingsAdapter;

import java.io.File;
import java.util.Map;

import app.util.PlayerSettings;
import app.util.PlayerBackend;
import app.util.PlayerController;

/**
 * create returns null whenever the Apollo player cannot be used, so callers must handle a null
 * player.
 */
class MediaPlayerFactoryImpl {
    private static final String TAG = "ApolloMediaPlayerFactory";
    private boolean mValid;
    private PlayerSettings mSettings;

    public String[] typeSupports() {
        return null;
    }

    public boolean isTypeSupported(String mediaType) {
        return true;
    }

    public boolean isMediaSupported(final String mediaURI) {
        return true;
    }

    public boolean valid() {
        return mValid;
    }

    /**
     * Arguments keep their positions, so the third string here arrives in create's third slot, and
     * create reads its last string as the URI.
     */
    public PlayerBackend create_2(int playerID, Context context, String mediaURI, boolean sharedController, boolean spdyEnabled, String playerName) {
        return create(playerID, context, mediaURI, sharedController, spdyEnabled, playerName);
    }

    public MediaPlayerImpl create(int playerID, Context context, String playerName, boolean sharedController, boolean spdyEnabled, String mediaURI) {
        // mValid is true only after init has loaded the native player and applied its options;
        // spdy playback is always refused.
        if (!mValid || spdyEnabled) {
            return null;
        }
        if (mediaURI != null) {
            if (mediaURI.startsWith("file:///android_asset/") || mediaURI.startsWith("android.resource://")) {
                return null;
            }
            Uri uri = Uri.parse(mediaURI);
            String path = uri.getPath();
            int idx = path.lastIndexOf(".");
            // The extension is taken only when a dot exists and is not the last character. A
            // leading and trailing dot are kept so only whole names match: "/a/song.flac" gives
            // ".flac.", which is listed, but ".fla." and ".mid." are not. The match is
            // case-sensitive.
            if (idx != -1 && idx < path.length() - 1) {
                String ext = path.substring(idx) + ".";
                String blacklistedFileExtension = ".webm.flac.au.midi.ape.";
                if (blacklistedFileExtension.contains(ext)) {
                    return null;
                }
            }
        }
        // Any Throwable from building the player, including native errors, turns into a null
        // result.
        try {
            return new MediaPlayerImpl(context, mSettings);
        } catch (Throwable e) {
            return null;
        }
    }

    public String playerName() {
        return "ApolloMediaPlayer";
    }

    public PlayerController createMediaController(int playerID, Context context) {
        return null;
    }

    public boolean mediaControllerOnlyForSelfPlayer() {
        return false;
    }

    /**
     * Settings of other types are wrapped in a SettingsAdapter so the rest of the code only sees
     * PlayerSettings.
     */
    public void init(Context context, Object settings, String path) {
        if (settings instanceof PlayerSettings) {
            init(context, (PlayerSettings) settings, path);
        } else {
            init(context, new SettingsAdapter(settings), path);
        }
    }

    /**
     * Settings are stored before any check, so they are kept even if loading fails and mValid
     * stays false.
     */
    public void init(Context context, PlayerSettings settings, String path) {
        mSettings = settings;
        PlayerConfig config = PlayerConfig.create(context, path);
        if (config.path == null || config.path.length() == 0) {
            return;
        }
        String[] libraries = new String[]{"libu3player.so", "libffmpeg.so"};

        // Both libraries must be in config.path; if either is missing, init stops and the factory
        // stays invalid.
        for (String name : libraries) {
            File f = new File(config.path, name);
            boolean exists = f.exists();
            if (!exists) {
                f.getAbsolutePath();
                return;
            }
        }
        // The library path must be set before globalInitialization, which loads from it instead of
        // the app's own lib directory.
        Apollo.setLoadLibraryFromAppLibPath(false);
        Global.gApolloSoPath = config.path;
        boolean rslt = com.UCMobile.Apollo.MediaPlayer.globalInitialization(context);
        if (rslt) {
            // Options are applied only after a successful global init, and mValid is set last, so
            // create never hands out a player before the options are in place.
            if (config.options != null && !config.options.isEmpty()) {
                for (Map.Entry<String, String> entry : config.options.entrySet()) {
                    com.UCMobile.Apollo.MediaPlayer.setGlobalOption(entry.getKey(), entry.getValue());
                }
            }
            mValid = true;
        }
    }

    public void onUploadStatistics(String key, String value) {
    }

    @Override
    public String toString() {
        return "ApolloMediaPlayerFactory";
    }
}
