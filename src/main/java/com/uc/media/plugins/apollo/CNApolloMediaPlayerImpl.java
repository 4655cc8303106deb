/*
 * Exposes a media player through the webview export MediaPlayer interface by forwarding every
 * call, unchanged, to the wrapped MediaPlayerImpl, keeping no state of its own.
 */
package com.uc.media.plugins.apollo;

import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

public class CNApolloMediaPlayerImpl implements MediaPlayer {
    private final MediaPlayerImpl defaultImpl;

    CNApolloMediaPlayerImpl(MediaPlayerImpl mediaPlayerImpl){
        defaultImpl = mediaPlayerImpl;
    }

    @Override
    public Object execute(String methodName, int intArg, int int2Arg, Object objectArg) {
        return defaultImpl.execute(methodName, intArg, int2Arg, objectArg);
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        defaultImpl.setListener(listener);
    }

}
