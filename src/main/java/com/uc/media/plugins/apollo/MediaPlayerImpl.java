/*
 * Adapts an Apollo MediaPlayer to a string-dispatched backend: callers drive it through execute
 * with a method name and up to three arguments, and Apollo callbacks come back as named onEvent
 * calls on a single PlayerListener. The constructor registers this object for every Apollo
 * callback and as the statistics helper, and gives Apollo an ExternalValueRouter for value
 * lookups. Duration is cached when the player is prepared and guards seeks, and the last reported
 * video size suppresses repeated size events. Callbacks are dropped while no listener is set.
 */
package com.uc.media.plugins.apollo;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.UCMobile.Apollo.IVideoStatistic;
import com.UCMobile.Apollo.MediaPlayer;
import com.uc.media.plugins.apollo.support.ObjectListenerAdapter;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.util.PlayerSettings;
import app.util.PlayerBackend;
import app.util.PlayerListener;

class MediaPlayerImpl implements IVideoStatistic, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, PlayerBackend {
    private static final String TAG = "apollo.MediaPlayerImpl";
    private MediaPlayer mImpl;
    private PlayerListener mListener;
    /**
     * Set only in onPrepared, and only while a listener is present; until then it stays 0, which
     * makes every seekTo a no-op.
     */
    private int mDuration;
    /**
     * Last size sent to the listener, compared in onVideoSizeChanged so that an equal size is not
     * sent again.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    PlayerSettings mSettings;
    /**
     * Created per instance and handed to Apollo in the constructor; it reads mSettings back
     * through this object.
     */
    private MediaPlayer.IRequestExternalValueListener sRequestExternalValueListener = new ExternalValueRouter(this);

    MediaPlayerImpl(Context context, PlayerSettings settings) {
        this.mSettings = settings;
        this.mImpl = new MediaPlayer(context);
        this.mImpl.setOnBufferingUpdateListener(this);
        this.mImpl.setOnCompletionListener(this);
        this.mImpl.setOnErrorListener(this);
        this.mImpl.setOnPreparedListener(this);
        this.mImpl.setOnSeekCompleteListener(this);
        this.mImpl.setOnVideoSizeChangedListener(this);
        this.mImpl.setOnInfoListener(this);
        this.mImpl.setExternalValueListener(this.sRequestExternalValueListener);
        this.mImpl.setStatisticHelper(this);
    }

    private void setSurface(Surface surface) {
        this.mImpl.setSurface(surface);
    }

    /**
     * Returns Boolean true for handled commands and Boolean false for unknown names, an Integer
     * for getCurrentPosition, and the option string or null for getOption. Exceptions from
     * setDataSource and from unchecked casts propagate to the caller.
     */
    public Object execute(String methodName, int intArg, int int2Arg, Object objectArg) {
        if (!"getCurrentPosition".equals(methodName)) {
            Objects.toString(objectArg);
        }

        double sspeed;
        String[] args;
        String key;
        String value;
        Object[] dataSource;
        Object uri;
        Object headers;
        switch (methodName) {
            case "prepareAsync":
                this.mImpl.prepareAsync();
                break;
            case "getCurrentPosition":
                return Integer.valueOf(this.mImpl.getCurrentPosition());
            case "seekTo":
                // Rejects negative or past-the-end targets and any seek made before a positive
                // duration is known; with mDuration 60000, seekTo 61000 is ignored but still
                // returns true.
                if (intArg < 0 || intArg > this.mDuration || this.mDuration <= 0) {
                    break;
                }

                this.mImpl.seekTo(intArg);
                break;
            case "setPlaybackRate":
                // A non-Double argument is ignored. The speed is clamped to the range 0.5 to 2.0,
                // so 3.0 is sent as "2.0" and 0.25 is sent as "0.5".
                if (objectArg instanceof Double) {
                    sspeed = ((Double) objectArg).doubleValue();
                    if (sspeed < 0.5D) {
                        sspeed = 0.5D;
                    } else if (sspeed > 2.0D) {
                        sspeed = 2.0D;
                    }

                    this.mImpl.setOption("rw.instance.set_playback_speed", Double.toString(sspeed));
                }
                break;
            case "pause":
                this.mImpl.pause();
                break;
            case "start":
                this.mImpl.start();
                break;
            case "setOption":
                // Expects a key/value pair; an array with fewer than two elements throws
                // ArrayIndexOutOfBoundsException.
                if (objectArg instanceof String[]) {
                    args = (String[]) objectArg;
                    key = args[0];
                    value = args[1];
                    this.mImpl.setOption(key, value);
                }
                break;
            case "setVolume":
                // There is no type check here: objectArg must be a Float[] holding the left and
                // right volume, or the cast or the indexing throws.
                Float[] volume = (Float[]) objectArg;
                this.mImpl.setVolume(volume[0].floatValue(), volume[1].floatValue());
                break;
            case "getOption":
                if (objectArg instanceof String) {
                    return this.mImpl.getOption((String) objectArg);
                }
                return null;
            case "release":
                // Detaches the surface before the Apollo player is released.
                this.setSurface((Surface) null);
                this.mImpl.release();
                break;
            case "setSurface":
                this.setSurface((Surface) objectArg);
                break;
            // Acknowledged with true without doing anything.
            case "needSurface":
                break;
            case "setDataSource":
                // Expected layout is [Context, Uri, header Map or null]. A wrong length, a
                // FileDescriptor, a non-Uri or a failure inside the player's setDataSource
                // throws.
                if (objectArg instanceof Object[]) {
                    dataSource = (Object[]) objectArg;
                    if (dataSource.length != 3) {
                        throw new RuntimeException("invalid data source");
                    }

                    // A non-FileDescriptor value in slot 0 is cast to Context inside the try
                    // below, so a wrong type is reported as "setDataSource failed".
                    Object context = dataSource[0];
                    if (context instanceof FileDescriptor) {
                        throw new RuntimeException("apollo MediaPlayer doesn\'t support FileDescriptor");
                    }

                    uri = dataSource[1];
                    if (!(uri instanceof Uri)) {
                        throw new RuntimeException("invalid params " + dataSource[1]);
                    }

                    headers = dataSource[2];

                    try {
                        if (headers == null) {
                            this.mImpl.setDataSource((Context) context, (Uri) uri);
                        } else {
                            this.mImpl.setDataSource((Context) context, (Uri) uri, (Map) headers);
                        }
                    } catch (Throwable e) {
                        throw new RuntimeException("setDataSource failed", e);
                    }
                }
                // A non-array objectArg skips the whole block and still reports true.
                break;
            default:
                return Boolean.valueOf(false);
        }

        return Boolean.valueOf(true);
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.mListener != null) {
            this.mListener.onEvent("onBufferingUpdate", percent, 0, null);
        }

    }

    public void onCompletion(MediaPlayer mp) {
        if (this.mListener != null) {
            this.mListener.onEvent("onCompletion", 0, 0, null);
        }

    }

    /**
     * Returns true only when the error was forwarded to a listener; false tells Apollo the error
     * went unhandled.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.mListener == null) {
            return false;
        } else {
            this.mListener.onEvent("onError", what, extra, null);
            return true;
        }
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra, long parice1, String sPrice1, HashMap<String, String> mPrice1) {
        if (this.mListener == null) {
            return false;
        } else {
            // Codes 902 and 903 both become onConsumedFlow; for 903 the extra value is multiplied
            // by 1024, so extra 5 is reported as 5120. Other codes are not forwarded but still
            // return true.
            switch (what) {
                case 902:
                    this.mListener.onEvent("onConsumedFlow", extra, 0, null);
                    break;
                case 903:
                    this.mListener.onEvent("onConsumedFlow", extra * 1024, 0, null);
            }

            return true;
        }
    }

    public void onPrepared(MediaPlayer mp) {
        if (this.mListener != null) {
            // The duration is cached only when a listener is set, so preparing without a listener
            // leaves seeking disabled.
            this.mDuration = mp.getDuration();
            // Sends the initial video size before onPrepared; onVideoSizeChanged re-reads the size
            // from the player, so the arguments passed here matter only as a trigger.
            this.onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
            this.mListener.onEvent("onPrepared", this.mDuration, 0, null);
        }

    }

    public void onSeekComplete(MediaPlayer mp) {
        if (this.mListener != null) {
            this.mListener.onEvent("onSeekComplete", 0, 0, null);
        }

    }

    /**
     * A PlayerListener is used directly; anything else, null included, is wrapped in an
     * ObjectListenerAdapter, so mListener is non-null after this overload runs.
     */
    public void setListener(Object listener) {
        if (listener instanceof PlayerListener) {
            this.setListener((PlayerListener) listener);
        } else {
            this.setListener((new ObjectListenerAdapter(listener)));
        }

    }

    @Override
    public String toString() {
        return "apollo.MediaPlayerImpl";
    }

    /**
     * Forwards Apollo statistics as an onUploadStatistics event carrying "apollo" and
     * map.toString(); it returns true even when nothing is sent.
     */
    public boolean upload(HashMap<String, String> map) {
        if (map != null && this.mListener != null) {
            this.mListener.onEvent("onUploadStatistics", 0, 0, new String[]{"apollo", map.toString()});
        }

        return true;
    }

    public void setListener(PlayerListener listener) {
        this.mListener = listener;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (this.mListener != null) {
            // Uses the player's current size instead of the width and height arguments and reports
            // only a change from the last pair sent, so 1280x720 arriving twice produces one
            // event.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            if (this.mVideoWidth != videoWidth || this.mVideoHeight != videoHeight) {
                this.mVideoWidth = videoWidth;
                this.mVideoHeight = videoHeight;
                this.mListener.onEvent("onVideoSizeChanged", videoWidth, videoHeight, null);
            }

        }
    }
}
