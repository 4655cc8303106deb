/*
 * Serves the type-1 external value requests that ExternalValueRouter sends here, reading each key
 * from the owning player's PlayerSettings with a fixed per-type fallback; the type argument itself
 * is ignored.
 */
package com.uc.media.plugins.apollo;

import com.UCMobile.Apollo.MediaPlayer;

final class SettingsValueListener implements MediaPlayer.IRequestExternalValueListener {
    final ExternalValueRouter router;

    SettingsValueListener(ExternalValueRouter router) {
        this.router = router;
    }

    @Override
    public final float getFloatValue(int type, String key) {
        return router.player.mSettings.getFloat(key, 0.0f);
    }

    @Override
    public final int getIntValue(int type, String key) {
        return router.player.mSettings.getInt(key, 0);
    }

    @Override
    public final String getStringValue(int type, String key) {
        return router.player.mSettings.getString(key, "");
    }

}
