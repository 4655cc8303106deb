/*
 * Answers the Apollo player's requests for external values by picking a delegate from the request
 * type: type 1 goes to a listener that reads the owning player's settings, and any other type goes
 * to a separate default listener. Both delegates are built once in the constructor and are given
 * this router, so they reach the player through its package-visible field.
 */
package com.uc.media.plugins.apollo;

import com.UCMobile.Apollo.MediaPlayer;

final class ExternalValueRouter implements MediaPlayer.IRequestExternalValueListener {
    final MediaPlayerImpl player;
    private MediaPlayer.IRequestExternalValueListener defaultListener;
    private MediaPlayer.IRequestExternalValueListener settingsListener;

    ExternalValueRouter(MediaPlayerImpl player) {
        this.player = player;
        this.defaultListener = new DefaultValueListener(this);
        this.settingsListener = new SettingsValueListener(this);
    }

    private MediaPlayer.IRequestExternalValueListener listenerFor(int type) {
        if (type == 1) return settingsListener;
        else return defaultListener;
    }

    @Override
    public final float getFloatValue(int type, String key) {
        return listenerFor(type).getFloatValue(type, key);
    }

    @Override
    public final int getIntValue(int type, String key) {
        return listenerFor(type).getIntValue(type, key);
    }

    @Override
    public final String getStringValue(int type, String key) {
        return listenerFor(type).getStringValue(type, key);
    }

}
