/*
 * Keeps one process-wide player, built on the application context, and routes every speak call to
 * one of two engines by the static useNew switch. The switch is read anew on each call, so
 * changing it affects the next prompt. init must run at startup to create the player and give
 * TtsBasicPlayer a way to fetch its voice token. play, playShort and stop each check useNew on
 * their own, so stop reaches only the engine the switch names at that moment.
 */
package app.util;

import android.app.Application;
import android.content.Context;

import com.milavan.station.foundation.bean.CollectGetIntellVoiceAuth;
import com.milavan.station.foundation.nui.TtsBasicPlayer;
import com.milavan.station.utils.TtsPlayer;

import java.util.HashMap;

/**
 * Speaks short prompts. With useNew (remote config "station_nls") the on-device speech engine
 * of TtsBasicPlayer is used; otherwise the streaming TtsPlayer.
 */
public class AudioToastPlayer {
    public static volatile boolean useNew = false;

    private static volatile AudioToastPlayer instance;

    private final Context context;

    public AudioToastPlayer(Context context) {
        // Only the application context is kept, so the shared player holds no activity alive.
        this.context = context.getApplicationContext();
    }

    public static AudioToastPlayer getInstance(Context context) {
        // Double-checked locking on the volatile field: the context of the first caller builds the
        // player and later contexts are ignored.
        if (instance == null) {
            synchronized (AudioToastPlayer.class) {
                if (instance == null) {
                    instance = new AudioToastPlayer(context);
                }
            }
        }
        return instance;
    }

    public static AudioToastPlayer get(Context context) {
        return getInstance(context);
    }

    public static AudioToastPlayer with(Context context) {
        return getInstance(context);
    }

    /**
     * Prepares the speech engine; its voice token is fetched from the server when none is cached.
     */
    public static void init(Application application) {
        getInstance(application);
        // The engine calls this lambda with a source tag when it needs a token; the request runs
        // with empty parameters, and its outcome, success or not, goes back to the engine with the
        // same tag.
        TtsBasicPlayer.getInstance().initialize(application, from ->
                new IntellVoiceAuthRequest().request(new HashMap<>(), (RequestCallback<CollectGetIntellVoiceAuth>)
                        (success, auth, extra, message) ->
                                TtsBasicPlayer.getInstance().onTokenFetch(success, auth, message, from)));
    }

    public void play(String text) {
        // An empty source tag.
        playFrom(text, "");
    }

    public void play(String text, String from) {
        playFrom(text, from);
    }

    public void playFrom(String text, String from) {
        if (useNew) {
            TtsBasicPlayer.getInstance().play(text, from);
        } else {
            TtsPlayer.getInstance(context).play(text);
        }
    }

    public void playShort(String text) {
        if (useNew) {
            // The streaming player has no short mode, so on that path the whole text is played as
            // in playFrom.
            TtsBasicPlayer.getInstance().playShort(text, "");
        } else {
            TtsPlayer.getInstance(context).play(text);
        }
    }

    public void speak(String text) {
        play(text);
    }

    public void playText(String text) {
        play(text);
    }

    public void show(String text) {
        play(text);
    }

    public void showToast(String text) {
        play(text);
    }

    public void stop() {
        if (useNew) {
            TtsBasicPlayer.getInstance().stop();
        } else {
            TtsPlayer.getInstance(context).stopPlay();
        }
    }

    public void reset() {
        stop();
    }
}
